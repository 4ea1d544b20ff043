package com.elverix.net;

/**
 * An answer where only the status counts.
 */
public class EmptyRequest {
}

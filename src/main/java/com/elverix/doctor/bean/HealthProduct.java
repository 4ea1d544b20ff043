package com.elverix.doctor.bean;

/**
 * The health product a doctor's service is sold as; no field of it is read.
 */
public class HealthProduct {
}

package com.elverix.doctor.comment;

import com.elverix.doctor.db.dpr.Dpr;

/**
 * The doctor-patient relation as Patient and DPService name it: the same object as Dpr.
 */
public class DPRelation extends Dpr {
}

/*
 * Wraps common Context-based calls (view inflation, screen density, short toasts) around the
 * application Context returned by DoctorApplication.getCtx().
 */
package com.elverix.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.elverix.doctor.DoctorApplication;

/**
 * 提供一些需要Context的方法
 */
public class CtxUtils {


    public static Context getCtx() {
        return DoctorApplication.getCtx();
    }

    public static View inflate(int id){
        // With a null root, the inflated view gets no layout params from a parent.
        return View.inflate(getCtx(),id,null);
    }

    public static float getDensity(){
        // Density is the scale factor from dp to pixels for the current display.
        return getCtx().getResources().getDisplayMetrics().density;
    }

    public static void showToast(String str) {
        Toast.makeText(getCtx(),str, Toast.LENGTH_SHORT).show();
    }



}

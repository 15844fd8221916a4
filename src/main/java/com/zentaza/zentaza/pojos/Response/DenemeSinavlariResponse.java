/*
 * Holder for the trial exam list reply: success flag, error code, the exams and an overall
 * duration. genelSure is write-only here. The class is not Serializable, so the reply cannot be
 * put into an Intent as a single extra.
 */
package com.zentaza.zentaza.pojos.Response;

import com.zentaza.zentaza.pojos.Deneme;
import java.util.ArrayList;

/**
 * The reply listing the trial exams.
 */
public class DenemeSinavlariResponse {
    boolean status;
    int errorCode;
    ArrayList<Deneme> arrayListDenemeler;
    /**
     * An int duration; this class fixes no unit for it.
     */
    int genelSure;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ArrayList<Deneme> getArrayListDenemeler() {
        return arrayListDenemeler;
    }

    public void setArrayListDenemeler(ArrayList<Deneme> arrayListDenemeler) {
        this.arrayListDenemeler = arrayListDenemeler;
    }

    public void setGenelSure(int genelSure) {
        this.genelSure = genelSure;
    }
}

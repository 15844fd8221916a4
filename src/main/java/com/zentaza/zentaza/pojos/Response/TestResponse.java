/*
 * Holder for one test's questions with their testId, status and error code. Being Serializable,
 * the whole reply can be written out and read back with its questions.
 */
package com.zentaza.zentaza.pojos.Response;

import com.zentaza.zentaza.pojos.Soru;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The questions of one test, also kept offline through Helper.
 */
public class TestResponse implements Serializable {
    boolean status;
    int errorCode;
    /**
     * testId ties the stored question list to its test.
     */
    String testId;
    ArrayList<Soru> sorular;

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

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public ArrayList<Soru> getSorular() {
        return sorular;
    }

    public void setSorular(ArrayList<Soru> sorular) {
        this.sorular = sorular;
    }
}

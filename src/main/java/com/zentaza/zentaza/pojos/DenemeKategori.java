package com.zentaza.zentaza.pojos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One section of a trial exam with its questions.
 */
public class DenemeKategori implements Serializable {
    ArrayList<DenemeSoru> sorular;

    public ArrayList<DenemeSoru> getSorular() {
        return sorular;
    }
}

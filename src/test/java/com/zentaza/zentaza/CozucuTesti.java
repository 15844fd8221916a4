package com.zentaza.zentaza;

/** Base of the solver screens' tests: the credit only tests may add. */
public abstract class CozucuTesti extends UygulamaTesti {

    /** Gives the signed-in test user (ayse, id 1) credit by changing the stand-in's state; nothing in the app or the stand-in does. */
    protected void krediVer(int kredi) throws Exception {
        API.veri.kok.getJSONObject("cozucu").getJSONObject("krediler").put("1", kredi);
    }
}

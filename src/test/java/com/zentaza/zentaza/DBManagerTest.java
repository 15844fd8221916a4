package com.zentaza.zentaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentaza.zentaza.pojos.NotSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void notSendQueueKeepsEachResultUntilAllAreDeleted() throws Exception {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 2; i++) {
            NotSend ns = new NotSend();
            ns.setTestId("t" + i);
            ns.setCevaplar("[{\"soru\":" + i + ",\"cevap\":2}]");
            ns.setBaslangic(1765000000000L + i);
            ns.setBitis(1765000600000L + i);
            db.insertNewDataToNotSend(ns);
        }

        ArrayList<NotSend> all = db.getAllNotSendTests();
        assertEquals(2, all.size());
        assertEquals("t2", all.get(1).getTestId());
        assertEquals("[{\"soru\":2,\"cevap\":2}]", all.get(1).getCevaplar());
        assertEquals(1765000000002L, all.get(1).getBaslangic());
        assertEquals(1765000600002L, all.get(1).getBitis());

        db.deleteAllTableRows();
        assertTrue(db.getAllNotSendTests().isEmpty());
    }
}

/*
 * Robolectric tests cover the older auction screens for transfer 3001, reached from a signed-in
 * account tab. detail starts TransferComfirmActivity with the extras that the transfer list
 * passes, and it waits until the base price of 8000.0 is shown. The tests then bid below and above
 * that price, bid as a user who has no trade password, and open the records and the project
 * introduction. The last test checks that TransferConfirmActivity loads only on a tap and then
 * passes the transfer id on to the bid screen.
 */
package com.zentatix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.AuctionRecordActivity;
import com.zentatix.activity.MainActivityChange;
import com.zentatix.activity.ProjectIntroductionActivity;
import com.zentatix.activity.TenderBidActivity;
import com.zentatix.activity.TransferComfirmActivity;
import com.zentatix.activity.TransferConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

/** The older debt-transfer screens: the auction detail (OPT 31), a bid (OPT 34), its records (OPT 32). */
@RunWith(RobolectricTestRunner.class)
public class AuctionTest {

    /** The detail of transfer 3001 as the transfer list starts it (extras id and max_price). */
    private static TransferComfirmActivity detail(MainActivityChange main) {
        // id is a long and max_price is the string "0.0", matching the types the screen reads.
        Intent it = new Intent(main, TransferComfirmActivity.class).putExtra("id", 3001L).putExtra("max_price", "0.0");
        TransferComfirmActivity a = Robolectric.buildActivity(TransferComfirmActivity.class, it).setup().get();
        // No button is pressed until the base price is shown, because the bid check compares
        // against it.
        assertTrue(AppRun.texts(a), AppRun.idleUntil(() -> AppRun.texts(a).contains("￥8000.0")));
        return a;
    }

    @Test
    public void aBidUnderTheBasePriceIsRefusedAndAnAcceptedOneIsListed() throws Exception {
        MainActivityChange main = MineRun.accountTab("13800138000");
        TransferComfirmActivity a = detail(main);
        ((EditText) a.findViewById(R.id.amount_edt)).setText("7000");
        ((EditText) a.findViewById(R.id.pwd_edt)).setText("123456");
        // 7000 is below the 8000 base price, so the screen refuses it with a toast and nothing
        // reaches the store.
        a.findViewById(R.id.transfer_bt).performClick();
        assertEquals("竞拍金额小于竞拍底价", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.amount_edt)).setText("8100");
        // 8100 is above the base price; the password typed for the refused bid is still in its
        // field.
        a.findViewById(R.id.transfer_bt).performClick();
        assertTrue(AppRun.idleUntil(a::isFinishing));
        // The stored bid is found by its transferId given as a string, and its amount must be
        // 8100.
        assertEquals(8100.0, Store.num(MineRun.store().find("transferBids", "transferId", "3001"), "amount"), 0.001);

        TransferComfirmActivity again = detail(main);
        // A fresh detail screen now shows the accepted bid of 8100.0 in place of the base price.
        assertTrue(AppRun.texts(again).contains("￥8100.0"));
        AuctionRecordActivity records = MineRun.tap(again, R.id.transfer_records_bill);
        // The records list shows the bidder's phone number with its middle four digits masked,
        // next to the amount.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(records).contains("138****8000  ￥8100.00")));
        ProjectIntroductionActivity intro = MineRun.tap(again, R.id.project_introduction_ry);
        assertTrue(AppRun.texts(intro), AppRun.texts(intro).contains("车贷宝-奥迪A4L抵押"));
    }

    @Test
    public void aUserWithoutATradePasswordBidsWithoutOne() throws Exception {
        // This account has no trade password, so the password field is left empty.
        TransferComfirmActivity a = detail(MineRun.accountTab("13900139000"));
        ((EditText) a.findViewById(R.id.amount_edt)).setText("8100");
        a.findViewById(R.id.transfer_bt).performClick();
        // If the screen does not finish, the latest toast text becomes the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), AppRun.idleUntil(a::isFinishing));
    }

    @Test
    public void theOlderDetailLoadsOnTapAndHandsTheBidOn() throws Exception {
        MainActivityChange main = MineRun.accountTab("13800138000");
        Intent it = new Intent(main, TransferConfirmActivity.class).putExtra("id", 3001L);
        TransferConfirmActivity a = Robolectric.buildActivity(TransferConfirmActivity.class, it).setup().get();
        // The detail is requested only when the load-status box is tapped.
        a.findViewById(R.id.loadStatusBox).performClick();
        assertTrue("the detail arrived", AppRun.idleUntil(() -> {
            try {
                // dr is a private field, and its value turning non-null marks the server's detail
                // reply as received.
                java.lang.reflect.Field dr = TransferConfirmActivity.class.getDeclaredField("dr");
                dr.setAccessible(true);
                return dr.get(a) != null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
        // The received reply has to be laid out before the bid button is pressed.
        assertTrue("the detail shows", AppRun.idleUntil(() -> AppRun.texts(a).contains("债权信息")));
        TenderBidActivity bid = MineRun.tap(a, R.id.transfer_bt);
        assertNotNull(bid);
        // The bid screen is expected to show the transfer id that it was handed.
        assertTrue(AppRun.texts(bid), AppRun.texts(bid).contains("债权编号：3001"));
    }
}

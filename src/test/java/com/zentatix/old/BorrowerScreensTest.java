/*
 * Drives the borrower screens, each built with the extras its callers would pass after
 * OldRun.logIn has put a user in session. The first test walks product description to borrow form,
 * borrow success to material audit, the audit detail, review choice, credit rating to points, and
 * the rules page. The second resubmits an expired ID-card material by picking a photo, then reads
 * the server's store for the item's new status and file.
 */
package com.zentatix.old;

import static com.zentatix.old.OldRun.intent;
import static com.zentatix.old.OldRun.open;
import static com.zentatix.old.OldRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.CheckInfoDetailActivity;
import com.zentatix.activity.ChooseReviewActivity;
import com.zentatix.activity.CreditRatingActivity;
import com.zentatix.activity.IntegralActivity;
import com.zentatix.activity.MaterialAuditActivity;
import com.zentatix.activity.ProductDescripActivity;
import com.zentatix.activity.PubBorrowActivity;
import com.zentatix.activity.PubSuccessActivity;
import com.zentatix.activity.ViewRulesActivity;
import com.zentatix.entity.StuffInApply;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class BorrowerScreensTest {

    @Test
    public void borrowerScreensOpenWithTheirData() throws Exception {
        OldRun.logIn();
        // productId 3 is carried on: the borrow form opened by the top-right button shows it in
        // its heading.
        ProductDescripActivity desc = open(ProductDescripActivity.class, intent(ProductDescripActivity.class).putExtra("productId", "3"));
        desc.findViewById(R.id.top_right_ll).performClick();
        PubBorrowActivity borrow = AppRun.next(desc);
        assertTrue(shows(borrow, "借款产品：3"));

        // The success screen echoes the bidNo extra, and its commit button leads to
        // MaterialAuditActivity.
        PubSuccessActivity ok = open(PubSuccessActivity.class, intent(PubSuccessActivity.class).putExtra("bidNo", "JK2019001")
                .putExtra("amount", "5000").putExtra("title", "装修借款").putExtra("auditItem", "身份证认证"));
        assertTrue(shows(ok, "借款标编号:JK2019001"));
        ok.findViewById(R.id.commit_bt).performClick();
        assertTrue(AppRun.next(ok) instanceof MaterialAuditActivity);

        // mark 1 with sign idcard10001 selects the seeded ID-card audit item, which the store
        // holds as expired, so the validity line shows the lapsed state.
        CheckInfoDetailActivity detail = open(CheckInfoDetailActivity.class, intent(CheckInfoDetailActivity.class)
                .putExtra("mark", "1").putExtra("sign", "idcard10001"));
        assertTrue(AppRun.texts(detail), shows(detail, "审核材料科目:身份证认证"));
        assertTrue(AppRun.texts(detail).contains("有效期状态:失效"));

        // stuffIds is an integer list; with id 2 the screen shows that material's credit line.
        ChooseReviewActivity choose = open(ChooseReviewActivity.class, intent(ChooseReviewActivity.class)
                .putIntegerArrayListExtra("stuffIds", new ArrayList<>(Arrays.asList(2))));
        assertTrue(AppRun.texts(choose), shows(choose, "信用额度：500"));
        choose.findViewById(R.id.bn_ok).performClick();
        // Confirming sets a result rather than starting a screen, so the chosen materials are read
        // from the result intent as a parcelable list under the key stuff.
        ArrayList<StuffInApply> stuff = shadowOf(choose).getResultIntent().getParcelableArrayListExtra("stuff");
        assertEquals("工作认证", stuff.get(0).getName());

        CreditRatingActivity rating = open(CreditRatingActivity.class, intent(CreditRatingActivity.class));
        // The rating screen shows the user's credit total, and its top-right button opens the
        // points screen with the points value.
        assertTrue(AppRun.texts(rating), shows(rating, "1500"));
        rating.findViewById(R.id.top_right_ll).performClick();
        IntegralActivity integral = AppRun.next(rating);
        assertTrue(AppRun.texts(integral), shows(integral, "信用积分：15分"));

        ViewRulesActivity rules = open(ViewRulesActivity.class, intent(ViewRulesActivity.class));
        assertTrue(shows(rules, "积分规则"));
    }

    @Test
    public void anExpiredMaterialIsResubmittedWithANewPhoto() throws Exception {
        BackendServer server = OldRun.logIn();
        CheckInfoDetailActivity detail = open(CheckInfoDetailActivity.class, intent(CheckInfoDetailActivity.class)
                .putExtra("mark", "1").putExtra("sign", "idcard10001"));
        assertTrue(shows(detail, "有效期状态:失效"));
        // Submit opens a chooser dialog; its pick action starts an ACTION_PICK for a result, which
        // the test captures to answer later.
        detail.findViewById(R.id.submit_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_pick).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content resolver is given three bytes for the picked URI, so the upload has data to
        // read when RESULT_OK with that URI is delivered.
        shadowOf(detail.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The only sign of success on screen is the toast, so its exact text is awaited before the
        // store is read.
        assertTrue(AppRun.idleUntil(() -> "提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast())));
        // Afterwards the item found by its sign must hold status 1 and exactly one file.
        JsonObject item = server.store().find("auditItems", "sign", "idcard10001");
        assertEquals("1", Store.str(item, "status"));
        assertEquals(1, item.getAsJsonArray("files").size());
    }
}

/*
 * Opens the about-the-platform screens one after another, each built directly with OldRun.open
 * once the backend server is started, and checks that each shows content that server serves. List
 * screens are checked through their text, WebView screens through the HTML handed to
 * loadDataWithBaseURL, and the partner list's tap through the url extra of the web screen it
 * opens.
 */
package com.zentatix.old;

import static com.zentatix.old.OldRun.intent;
import static com.zentatix.old.OldRun.open;
import static com.zentatix.old.OldRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.zentatix.AppRun;
import com.zentatix.R;
import com.zentatix.activity.ManagerTeamActivity;
import com.zentatix.activity.NewsDetailActivity;
import com.zentatix.activity.PartnerActivity;
import com.zentatix.activity.ProJectWebViewActivity;
import com.zentatix.activity.ProfessorActivity;
import com.zentatix.activity.RecentNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    @Test
    public void aboutPagesAndNewsShowTheServersContent() throws Exception {
        // AppRun.server() is called for its effect before any screen opens; no user is logged in
        // for this test.
        AppRun.server();
        PartnerActivity partners = open(PartnerActivity.class, intent(PartnerActivity.class));
        assertTrue(AppRun.texts(partners), shows(partners, "示例银行"));
        ListView lv = (ListView) partners.findViewById(R.id.lv_partner);
        // Taps the second row (position 1, id 1), so the expected url is that row's page path,
        // given relative to the server.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        ProJectWebViewActivity web = AppRun.next(partners);
        assertEquals("/front/partner/pay", web.getIntent().getStringExtra("url"));

        ManagerTeamActivity team = open(ManagerTeamActivity.class, intent(ManagerTeamActivity.class));
        WebView teamPage = (WebView) team.findViewById(R.id.manger_team_webView);
        // The team page's HTML arrives after a request, so the test waits for a
        // loadDataWithBaseURL call before reading its data.
        assertTrue(AppRun.idleUntil(() -> shadowOf(teamPage).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(teamPage).getLastLoadDataWithBaseURL().data.contains("张总"));

        ProfessorActivity experts = open(ProfessorActivity.class, intent(ProfessorActivity.class));
        WebView expertsPage = (WebView) experts.findViewById(R.id.professor_webView);
        assertTrue(AppRun.idleUntil(() -> shadowOf(expertsPage).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(expertsPage).getLastLoadDataWithBaseURL().data.contains("陈教授"));

        // The read count comes from the read_times extra rather than the server: passing 12 must
        // show as the count line.
        NewsDetailActivity news = open(NewsDetailActivity.class, intent(NewsDetailActivity.class)
                .putExtra("id", "1").putExtra("categoryName", "媒体报道").putExtra("read_times", "12"));
        assertTrue(AppRun.texts(news), shows(news, "平台获评年度优秀金融科技企业"));
        assertTrue(AppRun.texts(news).contains("阅读次数:12"));

        // The recent-news screen is only checked to open.
        assertNotNull(open(RecentNewsActivity.class, intent(RecentNewsActivity.class)));
    }
}

/*
 * Walks from the center menu to the help pages and the feedback form, checking the url each web
 * view loads and what the support service records. The number of questions the phone number
 * already has is read before asking. The new question is then found at that index, whatever
 * earlier tests added.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.evvero.phone.activity.AboutEvveroActivity;
import com.evvero.phone.activity.FeedBackActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.NewsActivity;
import com.evvero.phone.activity.SettingsActivity;
import com.evvero.phone.activity.VoiceRecognizeIntroduceActivity;
import com.evvero.phone.entity.MessageInfo;
import com.evvero.standin.AppServerSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feedback, FAQ and voice-command help: the user asks support a question from the about
 * page and sees it among the own questions, then the server's popular questions on the popular tab;
 * the FAQ and the voice-command help open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest extends SettingsJobBase {

    @Test
    public void userAsksAQuestionAndOpensTheHelpPages() throws Exception {
        int asked = services().support().questionsOf(PHONE).size();
        home(2);
        open(R.id.lly_speech_word, VoiceRecognizeIntroduceActivity.class);
        // The help page is a web view; only the end of the url it loaded is checked.
        assertTrue(shadowOf(findWebView()).getLastLoadedUrl().endsWith("/voicehelp601.html"));
        back(MainActivity.class);

        open(R.id.lly_device_settings, SettingsActivity.class);
        open(R.id.set_about_evvero, AboutEvveroActivity.class);
        open(R.id.set_other_message, NewsActivity.class);
        assertTrue(shadowOf(findWebView()).getLastLoadedUrl().endsWith("/questionandanswer601.html"));
        back(AboutEvveroActivity.class);

        open(R.id.set_other_feedback, FeedBackActivity.class);
        run.type(R.id.feedback_mine_input, "音箱能连两个手机吗？");
        run.click(R.id.feedback_mine_submit);
        // Waits on the support service's side until it holds exactly one more question for this
        // phone number.
        awaitState("asked", () -> services().support().questionsOf(PHONE).size() == asked + 1);
        AppServerSupport.Question q = services().support().questionsOf(PHONE).get(asked);
        assertEquals("音箱能连两个手机吗？", q.text);
        ListView mine = (ListView) view(R.id.feedback_my_list);
        // The screen's list of own questions then shows the same count, including the new one.
        assertTrue(run.waitFor(() -> mine.getAdapter().getCount() == asked + 1, 10000));

        // Switching to the popular tab shows its list, which holds the server's single popular
        // question.
        run.click(R.id.feedback_title_hot);
        ListView hot = (ListView) view(R.id.feedback_hot_list);
        assertTrue("popular questions", run.waitFor(() -> hot.isShown() && hot.getAdapter().getCount() == 1, 10000));
        assertEquals("音箱连不上手机怎么办？", ((MessageInfo) hot.getAdapter().getItem(0)).getTitle());
    }

    private WebView findWebView() {
        // Searches from the top activity's decor view, so the web view is found wherever the
        // layout nests it.
        return find(run.top().getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first WebView met in child order, or null when the tree
     * holds none.
     */
    private static WebView find(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = find(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}

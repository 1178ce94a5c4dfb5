package plotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.kyc.ui.PopupDialog;
import app.campaign.ScreenshotCallback;
import app.player2.ElementListResponder;
import app.player2.ViewUtils;
import app.campaign.PlotlineSdk;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.JSONMessageCodec;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import so.plotline.insights.R;

/**
 * Surveys from the plotline channel, answered as a user answers them, and page capture for a test
 * user, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyAndPageCaptureTest extends PluginDriver {
  @Test
  public void theBannerIsCentred() {
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    PopupDialog banner = PopupDialog.show(activity);
    assertTrue(PopupDialog.frameHeight > 0);
    assertEquals(ViewUtils.getScreenHeight(activity, 0) / 2 - PopupDialog.frameHeight / 2, banner.getWindow().getAttributes().y);
  }

  @Test
  public void aRegisteredElementOfTheScreenIsInThePageList() throws Exception {
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    PlotlineSdk.getInstance().currentScreen = "Cart";
    PlotlineSdk.getInstance().attributeMap.put(new Pair<>("Cart", "promo"), "registered");
    JSONArray elements = new JSONArray();
    new ElementListResponder(activity, new ScreenshotCallback(activity, null, null)).onElementsReady(elements);
    assertEquals("promo", elements.getJSONObject(0).getString("clientElementId"));
  }

  @Test
  public void surveysAndPageCaptureRunFromTheStart() throws Exception {
    String url = start(new File("examples/survey-data.json"));
    // Dart's side of the plugin's JSON channel: it answers the request for the page's elements.
    new BasicMessageChannel<>(dart, "plotline", JSONMessageCodec.INSTANCE).setMessageHandler((message, reply) -> {
      JSONObject request = (JSONObject) message;
      reply.reply(null);
      if ("getAllElements".equals(request.optString("method"))) {
        call("getAllElements", "listenerId", request.optString("listenerId"), "elements",
            Arrays.asList(map("clientElementId", "buy_button", "x", 10, "y", 200, "width", 300, "height", 48)));
      }
    });
    call("init", "apiKey", "test-key", "userId", "user-1", "endpoint", url);
    await(() -> PlotlineSdk.getInstance().isInitialized);
    // The server lists this user as a test user, so the page-capture banner shows.
    await(() -> PopupDialog.currentDialog != null && PopupDialog.currentDialog.isShowing());
    PopupDialog banner = PopupDialog.currentDialog;
    assertEquals("Page capture is on", ((TextView) banner.findViewById(R.id.text)).getText().toString());

    // The mock study's single-choice question in the colours set from Dart; a tapped option
    // is sent and the completion shows.
    call("setColor", "colors", map("title", "#123456", "optionText", "#654321"));
    call("showMockStudy");
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    View root = dialog.getWindow().getDecorView();
    assertEquals(Color.parseColor("#123456"), ((TextView) find(root, "What is the fastest way to get user inputs?")).getCurrentTextColor());
    assertEquals(Color.parseColor("#654321"), ((TextView) find(root, "Email Surveys")).getCurrentTextColor());
    find(root, "Email Surveys").performClick();
    await(() -> !server.answers().isEmpty());
    JSONObject answer = server.answers().get(0);
    assertEquals("mockStudy", answer.getString("studyId"));
    assertEquals("question123", answer.getString("questionId"));
    assertEquals("[\"option3\"]", answer.getJSONArray("answer").toString());
    assertTrue(answer.getBoolean("isCompleted"));
    assertTrue(find(root, "Thanks for your input") != null);
    assertFalse(find(root, "Email Surveys") != null);

    // A tracked event triggers the server's study; its cards' media are fetched before it
    // shows, its cards come in order and each answer is sent.
    call("track", "eventName", "Order Placed");
    await(() -> ShadowDialog.getLatestDialog() != dialog);
    assertTrue(requests("/media/thumb.png") > 0);
    root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    assertTrue(find(root, "Two minutes?") != null);
    find(root, "Start").performClick();
    assertEquals("[\"SUBMIT\"]", answer(2, "q-intro", false));
    // Its IDENTIFY_USER action stores the user attribute that it names.
    ExecutorService background = Executors.newSingleThreadExecutor();
    await(() -> background.submit(() -> PlotlineSdk.getInstance().database.getAttributeDao().find("surveyed") != null).get());
    // The rating cell of 9 takes the high colour, and its value is sent half a second later.
    TextView nine = (TextView) find(root, "9");
    nine.performClick();
    assertEquals(Color.parseColor("#30A46C"), ((GradientDrawable) nine.getBackground()).getColor().getDefaultColor());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals("[\"9\"]", answer(3, "q-rating", false));
    // The answer "price" tracks its event (a TRACK_EVENT action) and goes on to the next card.
    find(root, "Price").performClick();
    assertEquals("[\"price\"]", answer(4, "q-single", false));
    await(() -> background.submit(() -> !PlotlineSdk.getInstance().database.eventDao().getEvents(Arrays.asList("Price Mattered")).isEmpty()).get());
    // A required multi choice submits once an option is chosen, with every chosen option (a tap reaches the row).
    View next = find(root, "Next");
    assertFalse(next.isEnabled());
    int plain = ((TextView) find(root, "Bags")).getCurrentTextColor();
    ((View) find(root, "Shoes").getParent()).performClick();
    ((View) find(root, "Hats").getParent()).performClick();
    ((View) find(root, "Bags").getParent()).performClick();
    ((View) find(root, "Bags").getParent()).performClick();
    assertTrue(next.isEnabled());
    // A chosen option's colours move to the button's; one chosen and dropped goes back.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(((TextView) next).getCurrentTextColor(), ((TextView) find(root, "Shoes")).getCurrentTextColor());
    assertEquals(plain, ((TextView) find(root, "Bags")).getCurrentTextColor());
    next.performClick();
    assertEquals("[\"shoes\",\"hats\"]", answer(5, "q-multi", false));
    // A required text input submits once something is typed; the last answer completes the study.
    View send = find(root, "Send");
    assertFalse(send.isEnabled());
    ((EditText) find(root, "Your words")).setText("Fast delivery");
    assertTrue(send.isEnabled());
    send.performClick();
    assertEquals("[\"Fast delivery\"]", answer(6, "q-text", true));
    assertTrue(find(root, "Thank you!") != null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

    // SKIP goes on to its target question, END completes the study at once.
    call("track", "eventName", "Order Returned");
    await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Came late") != null);
    View returns = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    find(returns, "Came late").performClick();
    await(() -> server.answers().size() >= 7); // each answer is its own request, so they are sent one at a time
    assertTrue(find(returns, "No, stop") != null);
    find(returns, "No, stop").performClick();
    await(() -> server.answers().size() >= 8);
    assertEquals("q-stop", server.answers().get(7).getString("questionId"));
    assertTrue(server.answers().get(7).getBoolean("isCompleted"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    // REDIRECT completes the study, closes it and opens its link.
    call("track", "eventName", "Help Asked");
    await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Read the help") != null);
    Dialog help = ShadowDialog.getLatestDialog();
    find(help.getWindow().getDecorView(), "Read the help").performClick();
    await(() -> server.answers().size() >= 9);
    assertTrue(server.answers().get(8).getBoolean("isCompleted"));
    assertEquals("app://help", shadowOf(activity).getNextStartedActivity().getDataString());
    assertFalse(help.isShowing());

    // A tap on the banner captures the page: the screenshot is uploaded to the URL that the
    // server gives, and the page is registered under the returned key with the elements from Dart.
    call("trackPage", "pageName", "Checkout");
    banner.optionsLayout.performClick();
    JSONObject page = new JSONObject(request("/sdk/page/register").bodyText());
    assertEquals("a:Checkout", page.getString("clientPageId"));
    assertEquals("page-1.png", page.getString("pageImage"));
    assertEquals("buy_button", page.getJSONArray("pageElements").getJSONObject(0).getString("clientElementId"));
    assertTrue(request("/upload/page-1.png").body.length > 0);
    // Skip removes the test user on the server and turns capture off.
    await(() -> PopupDialog.currentDialog.isShowing());
    PopupDialog.currentDialog.findViewById(2131362403).performClick();
    request("/sdk/page/remove-page-capture-user");
    assertFalse(PlotlineSdk.getInstance().isEnabledInternal);
    assertFalse(PopupDialog.currentDialog.isShowing());
  }

  /** The answer numbered count, once it has reached the server, checked for its study, question and completion. */
  private String answer(int count, String questionId, boolean completed) throws Exception {
    await(() -> server.answers().size() >= count);
    JSONObject answer = server.answers().get(count - 1);
    assertEquals("study-feedback", answer.getString("studyId"));
    assertEquals(questionId, answer.getString("questionId"));
    assertEquals(completed, answer.getBoolean("isCompleted"));
    return answer.getJSONArray("answer").toString();
  }

  /** The shown view with this text (or hint), or null. */
  private static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
        || text.equals(String.valueOf(((TextView) view).getHint())))) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}

/*
 * Editor settings for a new post: it supplies the hint, initial, topic and reset text, places the
 * cursor after the first '#', and checks the content before sending. Services are looked up from
 * DiManager on the first getHint call. validateContent shows a toast for each rejected case and
 * returns true only when no check fails.
 */
package com.garsavel.treehole.fragment;

import android.widget.Toast;

import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.config.DeviceInfo;

/**
 * fragment for posting new messages.
 */
public class PostEditorFragment extends AbstractPostFragment {
    private static final String WELCOME_TEXT = "欢迎进洞";

    private static final String HINT_TEXT = "shuō一个…";

    AccountManager userService;
    com.g.di.DiManager serviceLocator;
    /**
     * Set by initServices; only getHint checks it, so userService and serviceLocator stay null
     * until getHint has run once.
     */
    boolean initialized = false;

    private void initServices() {
        serviceLocator = com.g.di.DiManager.get();
        userService = serviceLocator.get(AccountManager.class);
        initialized = true;
    }

    @Override
    public String getHint() {
        if (!initialized) {
            initServices();
        }

        // The welcome hint shows while the current time is before account creation time plus the
        // configured timeout; for example, created at 1000 with a timeout of 500 gives the welcome
        // text until 1500, then an empty hint.
        long createAt = userService.getCreatedAt();
        DeviceInfo configService = serviceLocator.get(DeviceInfo.class);
        long timeout = configService.getTimeout();
        long until = createAt + timeout;

        return System.currentTimeMillis() < until ? WELCOME_TEXT : "";
    }

    @Override
    public String getInitialText() {
        return "";
    }

    @Override
    public String getTopicText() {
        return "##";
    }

    @Override
    public String getResetText() {
        return "";
    }

    @Override
    public int computeSelection(String text) {
        // For "##", indexOf returns 0 and the cursor goes to 1, between the two signs; with no
        // '#', indexOf returns -1 and the result is 0.
        int index = text.indexOf("#", 0);
        int resultIndex = (index + 1);
        if (resultIndex == -1) {
            resultIndex = text.length();
        }

        return resultIndex;
    }

    @Override
    public int getPostType() {
        return 0;
    }

    @Override
    public boolean validateContent(String content) {
        boolean result = false;
        // The trimmed content is used for both the topic split and the length check, so
        // surrounding spaces are not counted.
        content = content.trim();

        String[] parts = new String[2];
        // Fills parts, which the checks below read as the topic in parts[0] and the body in
        // parts[1].
        MessageProvider.splitTopicAndContent(content, parts);

        //topic too long
        if (parts[0].length() > 12) {
            Toast.makeText(getActivity(), "话题长度最多只有10哦！",
                    Toast.LENGTH_SHORT).show();
        } else if (content.length() <= 5
                || parts[1].length() == 0) {
            //content too short
            Toast.makeText(getActivity(), "发送内容的字数似乎太少了，" +
                            "求精彩内容~",
                    Toast.LENGTH_SHORT).show();
        } else if (!treeholeApi.isCacheExpired()) {
            // A cache that has not yet expired is treated as a send too soon after the previous
            // one.
            Toast.makeText(getActivity(), "两次发送间隔时间太短了，可以再想好点哦~",
                    Toast.LENGTH_SHORT).show();
        } else
            result = true;

        return result;
    }
}

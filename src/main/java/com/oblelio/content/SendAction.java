/*
 * Opens a system chooser with a share or mail intent built from a Builder's settings. SendAction
 * reads the Builder only when start() runs, so builder changes made after build() still apply.
 * SHARE sends a title and text and may attach a stream. Its MIME type comes from the file
 * extension. MAIL fills in only the recipients and subject. setStream turns a file Uri into a
 * content Uri when it is set. buildShareAction turns it back into a file Uri only to read the
 * extension.
 */
package com.oblelio.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.oblelio.net.SchemeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 共有アクション、メールアクションを補助するクラス
 */
public class SendAction {

    public static final String TAG = SendAction.class.getSimpleName();

    public enum Mode {
        SHARE, MAIL
    }

    private Builder mBuilder;

    /**
     * Keeps a reference to the builder, not a copy of its fields.
     */
    private SendAction(Builder builder) {
        mBuilder = builder;
    }

    /**
     * 呼び出しに成功した場合、Activityが開く
     */
    public void start() {
        Intent action = null;

        switch (mBuilder.mMode) {
        case SHARE:
            action = buildShareAction();
            break;

        case MAIL:
            action = buildMailToAction();
            break;
        }

        // Wrapping the intent in ACTION_CHOOSER shows the app picker each time instead of reusing
        // a default handler.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, action);
        mBuilder.mContext.startActivity(chooser);
    }

    private Intent buildShareAction() {
        // 共有
        Intent intentSend = new Intent(Intent.ACTION_SEND);
        intentSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentSend.setType("text/plain");
        intentSend.addCategory(Intent.CATEGORY_DEFAULT);
        intentSend.putExtra(Intent.EXTRA_TITLE, mBuilder.mTitle);
        intentSend.putExtra(Intent.EXTRA_TEXT, mBuilder.mText);

        if (mBuilder.mStream != null) {
            Uri uriFile = SchemeConverter.contentToFile(mBuilder.mContext,
                    mBuilder.mStream);
            // Takes the text after the last dot, e.g. "/sdcard/pic/a.jpg" gives "jpg", which maps
            // to "image/jpeg"; with no dot, lastIndexOf gives -1 and the whole path is used as the
            // extension.
            String extension = uriFile.getPath()
                    .substring(uriFile.getPath().lastIndexOf(".") + 1);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);

            // If the extension is unknown, the type stays the "text/plain" set above.
            if (mimeType != null) {
                intentSend.setType(mimeType);
            }
            // The content form of the Uri is attached; the file form served only to find the
            // extension.
            intentSend.putExtra(Intent.EXTRA_STREAM, mBuilder.mStream);
        }

        return intentSend;
    }

    private Intent buildMailToAction() {
        Intent intentSend = new Intent(Intent.ACTION_SENDTO);
        intentSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The bare mailto: data limits matches to mail apps, while the recipients travel in
        // EXTRA_EMAIL.
        intentSend.setData(Uri.parse("mailto:"));

        if (!mBuilder.mTo.isEmpty()) {
            intentSend.putExtra(Intent.EXTRA_EMAIL,
                    mBuilder.mTo.toArray(new String[] {}));
        }

        // Only the title is sent as the subject; mText and mStream are not used in mail mode.
        intentSend.putExtra(Intent.EXTRA_SUBJECT, mBuilder.mTitle);

        return intentSend;
    }

    public static class Builder {

        private Context mContext;
        /**
         * Unless setMode is called, start() builds a share intent.
         */
        private Mode mMode = Mode.SHARE;
        private String mTitle;
        private String mText;
        private Uri mStream;
        /**
         * Keeps the order of insertion and any duplicates, since addTo appends without checks.
         */
        private List<String> mTo = new ArrayList<String>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMode(Mode mode) {
            mMode = mode;
            return this;
        }

        /**
         * The resource is resolved right away through the builder's context.
         */
        public Builder setTitle(int titleId) {
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setText(int textId) {
            return setText(mContext.getString(textId));
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        public Builder setStream(Uri stream) {
            // The stored Uri is the converted content form, not the Uri passed in.
            mStream = SchemeConverter.fileToContent(mContext, stream);
            return this;
        }

        /**
         * Replaces the recipients, whereas addTo appends, e.g. setTo("a") then addTo("b") yields
         * [a, b].
         */
        public Builder setTo(String... toAddresses) {
            mTo.clear();
            addTo(toAddresses);
            return this;
        }

        public Builder addTo(String... toAddresses) {
            for (String to : toAddresses) {
                mTo.add(to);
            }
            return this;
        }

        public SendAction build() {
            return new SendAction(this);
        }

        /**
         * Shortcut for build().start(), building a new SendAction on each call.
         */
        public void start() {
            build().start();
        }
    }
}

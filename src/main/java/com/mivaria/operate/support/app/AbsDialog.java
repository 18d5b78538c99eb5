/*
 * Base dialog: the Builder gives the theme, passed to Dialog's constructor, and the layout, set as
 * content in onCreate before initViews runs, so subclasses find their views there. The back key
 * does not dismiss by itself; it calls onCloseRequest, and the subclass decides whether to call
 * closeDialog.
 */
package com.mivaria.operate.support.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * A dialog whose content layout and theme come from a Builder. The back key asks onCloseRequest.
 */
public abstract class AbsDialog extends Dialog {
    public final Builder builder;

    public AbsDialog(Context context, Builder builder) {
        super(context, builder.theme);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(builder.layout);
        initViews();
    }

    public abstract void initViews();

    public abstract void onCloseRequest();

    @Override
    public void onBackPressed() {
        onCloseRequest();
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * These helpers look the view up in the content view, so they work only once onCreate has set
     * it, from initViews on.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setVisible(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    public static class Builder {
        public int layout;
        public int theme;

        public Builder layout(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder theme(int theme) {
            this.theme = theme;
            return this;
        }
    }
}

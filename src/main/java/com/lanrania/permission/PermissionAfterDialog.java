/*
 * Shows a full-screen dialog with a caller-supplied message, a confirm button and a close icon.
 * The constructor stores the text, and setConfirmListener may be called any time before a click.
 * onCreate inflates the layout, stretches the window, applies dark styling when night mode is on,
 * and then wires the views in initView.
 */
package com.lanrania.permission;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class PermissionAfterDialog extends Dialog {
    private String content;
    /**
     * When true, a confirm click dismisses the dialog before the confirm listener runs.
     */
    private boolean isAutoDismiss=true;
    private TextView tvContent;
    private View.OnClickListener confirmListener;
    private TextView tvConfirm;
    private View.OnClickListener cancelListener;
    /**
     * The text is only held here and is applied once by initView, so it must be known before the
     * dialog is first shown.
     */
    public PermissionAfterDialog(Context context,String content) {
        super(context, R.style.StyleBaseDialog);
        this.content=content;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        // This listener is run by the confirm click after the dismiss. When it is null, confirm
        // only closes the dialog.
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_after);
        // Copying the current attributes first keeps the theme's other window settings, while
        // width and height are forced to fill the screen and the vertical offset is reset.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.copyFrom(getWindow().getAttributes());
        p.y = 0;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);

        UiModeManager uiModeManager = (UiModeManager) getContext().getSystemService(Context.UI_MODE_SERVICE);
        // Only MODE_NIGHT_YES counts. Auto or custom night modes keep the light styling.
        boolean isDarkMode = uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
        if (isDarkMode) {
            setDarkTheme();
        }

        // Runs after setDarkTheme. Both look views up by id, so both rely on setContentView having
        // run first.
        initView();
    }

    public void setDarkTheme() {
        // Outside-touch cancelling is turned off only on the dark path. The light path keeps the
        // theme's default.
        setCanceledOnTouchOutside(false);
        TextView tvContent = findViewById(R.id.tvContent);
        findViewById(R.id.dialogRoot).setBackgroundResource(R.drawable.dialog_bg_dark);
        tvContent.setTextColor(getContext().getResources().getColor(R.color.dialog_bg_color));
    }
    private void initView() {
        tvContent=findViewById(R.id.tvContent);
        tvConfirm=findViewById(R.id.tvConfirm);
        findViewById(R.id.ivClose).setOnClickListener(v->{
            dismiss();
        });
        tvContent.setText(content);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss happens first, so the listener runs with the dialog already closing.
                if (isAutoDismiss) {
                    dismiss();
                }

                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

    }
}

/*
 * A dialog that promotes another app. It shows a bonus line with an amount of 5000 and a coin tag,
 * opens that app's store page from the right button, and resumes the shared LifeEngine when it
 * closes. The bonus text is built in onViewCreated, after the views are bound, and is styled
 * through ResourceHelper at the bottom text view's current size.
 */
package com.zalmerio.zero2hero.view.base.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class AnotherAppDialog extends BaseDialog {
  @BindView(R.id.bottom_text) AttributedTextView bottomText;

  private void launchMarket(String packageName) {
    try {
      // Tries the market: scheme first. If no activity can handle it, the
      // ActivityNotFoundException falls back to the web store address.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    } catch (ActivityNotFoundException e) {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
  }

  @Override
  public void dismiss() {
    LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
    super.dismiss();
  }

  public SpannableStringBuilder getAttributedString(Context context, String rawText) {
    // The span size is taken from the bound view, so this must only be called after binding.
    int size = (int) bottomText.getTextSize();
    return ResourceHelper.formSpannableString(context, rawText, size, 1.1f);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_another_app_wrapper;
  }

  @Override
  @OnClick({R.id.dialog_root, R.id.cancel_button, R.id.dismiss})
  @Optional
  public void onCancelClicked() {
    // acceptListener may be unset; the dialog is dismissed either way.
    if (acceptListener != null) {
      acceptListener.onCancelClick();
    }
    dismiss();
  }

  @Override
  public void onDetach() {
    // Resuming here as well restarts the engine even when the dialog is removed without going
    // through dismiss.
    LifeEngine.getSharedEngine(getActivity()).resume(getActivity());
    super.onDetach();
  }

  @OnClick(R.id.right_button)
  public void onRightButtonClick() {
    launchMarket("com.zalmerio.bos");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    String bonus = FormatHelper.money(Double.valueOf(5000.0));

    // The tag stays inside the raw text that is handed to ResourceHelper.formSpannableString.
    String formattedMoney = String.format("%s <ic_coins>", bonus);

    String transportCapitalistText = String.format(getString(R.string.transport_capitalist_bonus), formattedMoney);

    bottomText.setAttributedText(getAttributedString(getActivity(), transportCapitalistText));
  }
}

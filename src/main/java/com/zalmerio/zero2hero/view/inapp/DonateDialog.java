/*
 * Shows the in-app purchase dialog: on creation it pauses the shared LifeEngine, plays the window
 * sound, sets four labels and fills three horizontal lists, each backed by a PurchaseAdapter for
 * one product category with this dialog as click listener. A card click reaches onPurchaseClick,
 * which either warns that the product is already in use or starts a purchase through
 * PurchaseManager with success and error callbacks. The restore and ads buttons forward to an
 * optional OnDonateClickListener. Every exit path shown (cancel, restore, ads, the in-use alert's
 * OK button, purchase success and purchase error) resumes the engine and then dismisses the
 * dialog, balancing the pause done at creation.
 */
package com.zalmerio.zero2hero.view.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.engine.LifeEngine;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.media.AudioManager;
import com.zalmerio.zero2hero.util.Visuals;
import com.zalmerio.zero2hero.view.base.activity.BaseActivity;
import com.zalmerio.zero2hero.view.base.button.BaseTextButton;
import com.zalmerio.zero2hero.view.base.dialog.BaseDialog;
import com.zalmerio.zero2hero.view.base.text.AttributedTextView;

public class DonateDialog extends BaseDialog implements PurchaseAdapter.OnPurchaseClickLitener {

	/**
	 * The order of these constants matters: PurchaseAdapter turns each one into a
	 * PurchaseManager.ProductType by ordinal, so reordering them changes which products a list
	 * shows.
	 */
	public enum ProductsControllerType {
		ProductsControllerTypeMoney,
		ProductsControllerTypeX2Salary,
		ProductsControllerTypeLifeElixir
	}

	/**
	 * Host-side callbacks for the two buttons that leave the dialog without a purchase; the dialog
	 * itself still resumes the engine and dismisses afterwards.
	 */
	public interface OnDonateClickListener {

		void onRestoreClick();

		void onAdsClick();
	}

	public static DonateDialog newInstance() {
		return new DonateDialog();
	}

	@BindView(R.id.ads_button)
	BaseTextButton adsButton;

	@BindView(R.id.restore_button)
	BaseTextButton restoreButton;

	@BindView(R.id.elixir_recycler)
	RecyclerView elixirRecyclerView;

	@BindView(R.id.salary_recycler)
	RecyclerView salaryRecyclerView;

	@BindView(R.id.money_recycler)
	RecyclerView moneyRecyclerView;

	@BindView(R.id.donate)
	AttributedTextView donate;

	@BindView(R.id.salary)
	AttributedTextView salary;

	@BindView(R.id.elixir)
	AttributedTextView elixir;

	@BindView(R.id.elixir_2)
	AttributedTextView elixir_2;

	/**
	 * Stays null until setDonateListener is called, so both button handlers check it before use.
	 */
	private OnDonateClickListener donateListener;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_donate;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Activity context = getActivity();

		// This pause must be matched by a resume on every way out of the dialog; a new dismissal
		// path that skips the resume leaves the engine paused.
		LifeEngine.getSharedEngine(context).pause();

		AudioManager.getInstance(context).playWindowSound();

		donate.setText(getString(R.string.label_money_donate_format));

		salary.setText(getString(R.string.label_salary_x2_format));

		elixir.setText(getString(R.string.label_life_elixir));

		elixir_2.setText(getString(R.string.label_life_elixir_format));

        // Each list scrolls horizontally, left to right, and its adapter loads its products once
        // when constructed, so the lists do not change while the dialog is open.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        moneyRecyclerView.setLayoutManager(layoutManager1);
		PurchaseAdapter adapter1 = new PurchaseAdapter(context, ProductsControllerType.ProductsControllerTypeMoney, this);
        moneyRecyclerView.setAdapter(adapter1);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		salaryRecyclerView.setLayoutManager(layoutManager2);
		PurchaseAdapter adapter2 = new PurchaseAdapter(context, ProductsControllerType.ProductsControllerTypeX2Salary, this);
		salaryRecyclerView.setAdapter(adapter2);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		elixirRecyclerView.setLayoutManager(layoutManager3);
		PurchaseAdapter adapter3 = new PurchaseAdapter(context, ProductsControllerType.ProductsControllerTypeLifeElixir, this);
        elixirRecyclerView.setAdapter(adapter3);
	}

	@Override
	protected int getLayoutHeightParams() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void onCancelClicked() {
		Activity context = getActivity();

		// The engine is resumed before the dismissal.
		LifeEngine.getSharedEngine(context).resume(context);

		getDialog().dismiss();
	}

	@OnClick(R.id.restore_button)
	public void onRestoreButtonClicked() {
		// The host callback runs first, before the engine resumes and the dialog closes.
		if (donateListener != null) {
			donateListener.onRestoreClick();
		}

		LifeEngine.getSharedEngine(getActivity()).resume(getActivity());

		getDialog().dismiss();
	}

	@OnClick(R.id.ads_button)
	public void onAdButtonClicked() {
		if (donateListener != null) {
			donateListener.onAdsClick();
		}

		LifeEngine.getSharedEngine(getActivity()).resume(getActivity());

		getDialog().dismiss();
	}

	public void setDonateListener(OnDonateClickListener donateListener) {
		this.donateListener = donateListener;
	}

	@Override
	public void onPurchaseClick(final Product product) {
		final Context context = getActivity();

		// If the product's timing identifier is already among the active stat modifiers with
		// bonus, an "in use" alert is shown instead of buying, and its OK button resumes the
		// engine and closes this dialog.
		if (PurchaseManager.getSharedManager(context).getStatModifiersWithBonus().contains(product.getTimingIdentifier())) {
			// API 21 and above get the Material alert theme; older devices use the default builder
			// theme.
			AlertDialog.Builder alert = Build.VERSION.SDK_INT >= 21 ?
					new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
					: new AlertDialog.Builder(context);

			alert.setTitle(R.string.title_donate_in_use)
					.setMessage(R.string.label_donate_in_use)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LifeEngine.getSharedEngine(context).resume(context);

							getDialog().dismiss();
						}
					}).show();
		} else {
			// The host activity is cast to BaseActivity, so this dialog must be shown from a
			// BaseActivity; the first Runnable runs on success and the second on error.
			PurchaseManager.getSharedManager(context).purchaseProduct((BaseActivity) getActivity(), product, new Runnable() {
				@Override
				public void run() {
					// success
					AudioManager.getInstance(context).playPurchaseSound();
					// Falls back to the click-time activity when the dialog was detached meanwhile.
					Activity activity = getActivity() != null ? getActivity() : (Activity) context;
					((BaseActivity) activity).showAlertWithText(R.string.alert_message_purchase_buy_success, true);

					LifeEngine.getSharedEngine(activity).resume(activity);
					// The dialog may already be gone by the time the purchase completes, so it is
					// dismissed only if it still exists.
					if (getDialog() != null) getDialog().dismiss();
				}
			}, new Runnable() {
				@Override
				public void run() {
					// error
					((BaseActivity) getActivity()).showAlertWithText(R.string.alert_message_purchase_buy_error, false);
					// The error path shows the failure alert, then resumes the engine and closes
					// the dialog, just as the success path does.
					Activity context = getActivity();

					LifeEngine.getSharedEngine(context).resume(context);
					getDialog().dismiss();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		float windowHeight = Visuals.getScreenHeight();
		float windowWidth = Visuals.getScreenWidth();

		// A width-to-height ratio above 0.7 counts as a tablet; for example, 1200x1600 gives 0.75,
		// so the dialog becomes 840 pixels wide, while 1080x1920 gives 0.5625 and leaves the
		// layout alone.
		boolean isTablet = windowWidth / windowHeight > 0.7f;

		if (isTablet) {
			getDialog().getWindow().setLayout((int)(windowWidth * (isTablet ? 0.7f: 0.85f)),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

}

/*
 * Supplies one card per product of a single category for a horizontal list in DonateDialog. The
 * product list is fetched from PurchaseManager once, in the constructor. onBindViewHolder fills
 * each recycled holder's text, image and colored background according to the product type. A tap
 * on a card passes the product last bound to that holder to the OnPurchaseClickLitener.
 */
package com.zalmerio.zero2hero.view.inapp;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.manager.AppCommon;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;

import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.DonateViewHolder> {

	/**
	 * Fixed after construction; nothing here reloads it.
	 */
	private final List <Product> dataSource;
	private DonateDialog.ProductsControllerType type;
	private Context context;
	private OnPurchaseClickLitener listener;

	public PurchaseAdapter(Context context, DonateDialog.ProductsControllerType type, OnPurchaseClickLitener listener) {
		this.context = context;

		this.type = type;

		this.listener = listener;

		// The category is mapped by ordinal: for example, ProductsControllerTypeX2Salary (ordinal
		// 1) selects PurchaseManager.ProductType.values()[1], so both enums must list their
		// categories in the same order.
		dataSource = PurchaseManager.getSharedManager(context).getProducts(PurchaseManager.ProductType.values()[type.ordinal()]);
	}

	public interface OnPurchaseClickLitener {

		void onPurchaseClick(Product product);
	}


	@Override
	public PurchaseAdapter.DonateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.item_donate_purchase, parent, false);

		return new DonateViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(DonateViewHolder holder, int position) {
		Product product = dataSource.get(position);

		// Holders are reused, so the product is stored on each bind so that the click listener
		// always reports the item currently shown.
		holder.model = product;

		holder.titleText.setText(product.getProductDescription());

		holder.priceText.setText(product.getFormattedPrice());

		holder.productImage.setImageResource(product.getProductImage());

		switch (product.getProductType()) {
			case MONEY: {
				holder.background.setImageResource(R.drawable.bg_donate_green);

				// Only money products show a value, namely their bonus amount formatted as money.
				holder.valueText.setText(AppCommon.moneyFormat(Double.valueOf(product.getBonusValue())));
				break;
			}

			case X2_SALARY: {
				holder.background.setImageResource(R.drawable.bg_donate_blue);

				// The value is cleared so that a recycled holder does not keep an amount from an
				// earlier money card.
				holder.valueText.setText("");
				break;
			}

			case LIFE_ELIXIR: {
				holder.background.setImageResource(R.drawable.bg_donate_orange);

				holder.valueText.setText("");
				break;
			}

			// Any other type leaves the background and value text as a previous binding set them.
			default: {
				break;
			}
		}
	}

	@Override
	public int getItemCount() {
		return dataSource.size();
	}

	class DonateViewHolder extends RecyclerView.ViewHolder {
		Product model;

		@BindView(R.id.background)
		ImageView background;

		@BindView(R.id.title_text)
		TextView titleText;

		@BindView(R.id.product_image)
		ImageView productImage;

		@BindView(R.id.value_text)
		TextView valueText;

		@BindView(R.id.price_text)
		TextView priceText;


		DonateViewHolder(View view) {
			super(view);

			ButterKnife.bind(this, view);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delivers whatever product onBindViewHolder last stored in model.
					listener.onPurchaseClick(model);
				}
			});
		}
	}
}

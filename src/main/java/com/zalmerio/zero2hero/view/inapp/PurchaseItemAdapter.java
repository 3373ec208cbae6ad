/*
 * Shows the products of one product type as list cards. The constructor fetches the product list
 * once from the shared purchase manager. onCreateViewHolder sizes each card from the parent's
 * height, and onBindViewHolder fills in the text, the image and a type-specific background. A tap
 * goes to the listener with the product bound to the tapped holder.
 */
package com.zalmerio.zero2hero.view.inapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmerio.zero2hero.R;
import com.zalmerio.zero2hero.manager.FormatHelper;
import com.zalmerio.zero2hero.manager.inapp.Product;
import com.zalmerio.zero2hero.manager.inapp.PurchaseManager;
import com.zalmerio.zero2hero.util.ResourceHelper;
import com.zalmerio.zero2hero.view.base.CreditCardView;

import java.util.List;

public class PurchaseItemAdapter extends RecyclerView.Adapter<PurchaseItemAdapter.PurchaseViewHolder> {
    class PurchaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root)
        View root;

        @BindView(R.id.title_text)
        TextView titleText;

        @BindView(R.id.product_image)
        ImageView productImage;

        @BindView(R.id.card_view)
        CreditCardView creditCard;

        @BindView(R.id.price_text)
        TextView priceText;

        /**
         * Set on every bind, so the click handler reports the product currently shown, even after
         * the holder is recycled.
         */
        Product model;

        PurchaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The lambda reads model at tap time rather than capturing it here, since no product
            // is bound yet when the holder is built.
            itemView.setOnClickListener(v ->
                    listener.onPurchaseClick(model)
            );
        }
    }

    public interface OnPurchaseClickListener {
        void onPurchaseClick(Product product);
    }

    private final List<Product> dataSource;
    private OnPurchaseClickListener listener;

    PurchaseItemAdapter(Context context, PurchaseManager.ProductType type, OnPurchaseClickListener listener) {
        this.listener = listener;
        dataSource = PurchaseManager.getSharedManager(context).getProducts(type);
    }

    @Override
    public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase, parent, false);
        // The cast needs the inflated view to carry margin layout params, which inflating against
        // the parent supplies.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Width is 64% of the parent's measured height, truncated: a parent 500 px tall gives
        // cards 320 px wide, and an unmeasured parent (height 0) gives width 0.
        int initialWidth = (int) (parent.getMeasuredHeight() * 0.64f);
        params.width = initialWidth;
        view.setLayoutParams(params);
        return new PurchaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PurchaseViewHolder holder, int position) {
        final Product item = dataSource.get(position);

        holder.model = item;

        holder.titleText.setText(item.getProductDescription());
        holder.priceText.setText(item.getFormattedPrice());

        holder.productImage.setImageResource(item.getProductImage());
        // Each case sets both visibilities, since a recycled holder may still show the image or
        // card state of the product bound before.
        switch (item.getProductType()) {
            case MONEY: {
                holder.root.setBackgroundResource(ResourceHelper.getDrawableResource(holder.root.getContext(), "bg_donate_green"));
                holder.productImage.setVisibility(View.GONE);
                holder.creditCard.setVisibility(View.VISIBLE);

                // Money products show a card with the product image and the formatted money value
                // in place of the plain image.
                holder.creditCard.setData(
                        item.getProductImage(),
                        FormatHelper.money(item.getMoneyValue(holder.itemView.getContext())));
                break;
            }
            case LIFE_ELIXIR: {
                holder.root.setBackgroundResource(ResourceHelper.getDrawableResource(holder.root.getContext(), "bg_donate_orange"));
                holder.productImage.setVisibility(View.VISIBLE);
                holder.creditCard.setVisibility(View.GONE);
                break;
            }
            case X2_SALARY: {
                holder.root.setBackgroundResource(ResourceHelper.getDrawableResource(holder.root.getContext(), "bg_donate_blue"));
                holder.productImage.setVisibility(View.VISIBLE);
                holder.creditCard.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }
}

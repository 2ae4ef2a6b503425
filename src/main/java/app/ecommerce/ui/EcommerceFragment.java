/*
 * Builds the shop home screen and fills it from server responses as they arrive. onCreateView
 * binds every section's views, then for each of the six sections (sliders, categories, flash sale,
 * top products, best sellers, featured products) shows its shimmer placeholder, hides its content
 * and starts a request with this fragment as the callback. Callbacks such as onStatus (slider
 * JSON) and onProductsLoaded (category list) fill the content and swap the shimmer for it. The
 * context field, set in onAttach and cleared in onDetach, gates those callbacks so a response that
 * lands after detaching touches no views. The options menu draws a cart badge into a bitmap icon
 * and routes menu, search and cart taps.
 */
package app.ecommerce.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.c_2;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import app.work.ApiCallbackHandler;
import app.work.ApiResponseHandler;
import app.work.DialogMessage;

import cn.iwgang.countdownview.CountdownView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jama.carouselview.CarouselView;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.ecommerce.CartActivity;
import com.fennotro.ecommerce.EcommerceActivity;
import com.fennotro.ecommerce.SearchActivity;
import com.fennotro.ecommerce.data.Category;
import com.fennotro.ecommerce.data.EcommerceHost;
import com.fennotro.ecommerce.data.CategoryListener;
import com.fennotro.ecommerce.data.FlashSaleListener;
import com.fennotro.ecommerce.data.ProductListCallback;
import com.fennotro.ecommerce.data.ProductListHost;
import com.fennotro.ecommerce.data.ProductSection;
import com.fennotro.ecommerce.data.ProductSelectionListener;
import com.fennotro.ecommerce.data.ResponseHandler;
import com.fennotro.ecommerce.data.SliderListener;
import com.fennotro.ecommerce.data.WishlistMarker2;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcommerceFragment extends Fragment implements StatusCallback, SliderListener, ProductListCallback, CategoryListener, ProductListHost, FlashSaleListener, WishlistMarker2, ProductSelectionListener, EcommerceHost {

    /**
     * Non-null only between onAttach and onDetach; callbacks test it before touching any view,
     * since a request started in onCreateView can finish after the fragment is gone.
     */
    public Context context;
    public CarouselView carouselView;
    public LinearLayout categoriesLayout, flashSaleLayout, flashSaleContainer, topProductsLayout, bestSellersLayout, bestSellersContainer, featuredProductsLayout;
    public GridLayout categoriesGrid, topProductsGrid, featuredProductsGrid;
    public RoundRectView categoryViewAll, topProductsViewAll, bestSellersViewAll, featuredProductsViewAll;
    public ShimmerFrameLayout sliderShimmer, categoriesShimmer, flashSaleShimmer, topProductsShimmer, bestSellersShimmer, featuredProductsShimmer;
    public CountdownView countdownView;
    /**
     * Read only when the options menu is built: 0 hides the badge counter and any other value is
     * shown as its number.
     */
    public int cartCount = 0;
    /**
     * Assigned in onCreateOptionsMenu each time the menu is inflated.
     */
    public MenuItem cartMenuItem;

    /**
     * Fills the category grid with at most six cells and makes whole rows of three, then replaces
     * the category shimmer with the grid.
     */
    @Override
    public void onProductsLoaded(ArrayList<Category> categoryArrayList) {
        if (context != null) {
            // An empty list hides the entire categories section, and the shimmer is left as it
            // was.
            if (categoryArrayList.size() <= 0) {
                categoriesLayout.setVisibility(View.GONE);
            } else {
                int limit;
                // Fewer than six categories are padded up to a multiple of three, e.g. 4
                // categories: 4 % 3 = 1, so 2 placeholders are added and the limit becomes 6; 3
                // categories need none and keep limit 3.
                if (categoryArrayList.size() < 6) {
                    limit = categoryArrayList.size();
                    if (limit % 3 != 0) {
                        // Pad the grid with hidden placeholders to complete the last row
                        int emptyCells = 3 - (limit % 3);
                        for(int i = 0; i < emptyCells; i++) {
                            // The placeholders are appended to the caller's list itself, so the
                            // view-all listener below also receives them.
                            categoryArrayList.add(new Category("0", "", ""));
                        }
                        limit = categoryArrayList.size();
                    }
                } else {
                    // Six or more categories show only the first six; the rest stay in the list
                    // passed to view-all.
                    limit = 6;
                }
                // Clearing first keeps a repeated callback from stacking a second set of cells.
                categoriesGrid.removeAllViews();
                for (int i = 0; i < limit; i++) {
                    View view = LayoutInflater.from(requireContext()).inflate(R.layout.category_view, null);
                    ImageView ivCategoryImage = (ImageView) view.findViewById(R.id.ivCategoryImage);
                    TextView tvCategoryName = (TextView) view.findViewById(R.id.tvCategoryName);
                    Category category = categoryArrayList.get(i);
                    tvCategoryName.setText(category.getCategoryName());
                    AppUtils.loadImage(requireContext(), ivCategoryImage, ApiUrls.IMAGE_URL + category.getCategoryImage());
                    // Placeholders use INVISIBLE rather than GONE so they still take up a grid
                    // cell and keep the last row aligned.
                    if (category.getCategoryID().equals("0")) {
                        view.setVisibility(View.INVISIBLE);
                    }
                    // Each cell gets its own listener that carries the Category it displays.
                    view.setOnClickListener(new c_2(29, this, category));
                    categoriesGrid.addView(view);
                }
                categoriesGrid.getViewTreeObserver().addOnGlobalLayoutListener(new GridGlobalLayoutListener(this, 2));
                // Receives the whole list, padding placeholders included, not just the visible
                // six.
                categoryViewAll.setOnClickListener(new ViewAllClickListener(this, categoryArrayList, 3));
                // Shimmer is hidden only after every cell has been added, so the user never sees a
                // half-built grid.
                categoriesShimmer.setVisibility(View.GONE);
                categoriesGrid.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the slider response: the body is parsed only when the flag is false, as a JSON array
     * of objects whose slider_image values become the carousel's pages.
     */
    @Override
    public void onStatus(String response, boolean ResponseStatus) {
        if (!ResponseStatus) {
            if (context != null) {
                try {
                    JSONArray sliders = new JSONArray(response);
                    ArrayList<String> carouselList = new ArrayList<>();
                    for(int i = 0; i < sliders.length(); i++) {
                        JSONObject slider = sliders.getJSONObject(i);
                        carouselList.add(slider.getString("slider_image"));
                    }
                    // With no sliders the carousel is not configured, yet it is still made visible
                    // below.
                    if (carouselList.size() > 0) {
                        carouselView.setSize(carouselList.size());
                        carouselView.setCarouselViewListener(new DialogMessage(this, carouselList, 20));
                        carouselView.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a parse failure too, so the shimmer never stays on once a response
                // has arrived.
                sliderShimmer.setVisibility(View.GONE);
                carouselView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ecommerce_new, container, false);

        carouselView = view.findViewById(R.id.carouselView);
        categoriesLayout = view.findViewById(R.id.categoriesLayout);
        categoryViewAll = view.findViewById(R.id.categoryViewAll);
        categoriesGrid = view.findViewById(R.id.glCategories);
        flashSaleLayout = view.findViewById(R.id.flashSaleLayout);
        countdownView = view.findViewById(R.id.countdownView);
        flashSaleContainer = view.findViewById(R.id.llFlashSale);
        topProductsLayout = view.findViewById(R.id.topProductsLayout);
        topProductsViewAll = view.findViewById(R.id.topProductsViewAll);
        topProductsGrid = view.findViewById(R.id.glTopProducts);
        bestSellersLayout = view.findViewById(R.id.bestSellersLayout);
        bestSellersContainer = view.findViewById(R.id.llBestSellers);
        bestSellersViewAll = view.findViewById(R.id.bestSellersViewAll);
        featuredProductsLayout = view.findViewById(R.id.featuredProductsLayout);
        featuredProductsViewAll = view.findViewById(R.id.featuredProductsViewAll);
        featuredProductsGrid = view.findViewById(R.id.glFeaturedProducts);

        sliderShimmer = view.findViewById(R.id.shimmer_slider_layout);
        categoriesShimmer = view.findViewById(R.id.shimmer_categories_layout);
        flashSaleShimmer = view.findViewById(R.id.shimmer_flash_view);
        topProductsShimmer = view.findViewById(R.id.shimmer_top_products_view);
        bestSellersShimmer = view.findViewById(R.id.shimmer_best_sellers_view);
        featuredProductsShimmer = view.findViewById(R.id.shimmer_featured_products_view);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        // The drawer's item listener lives on a static field of EcommerceActivity and is replaced
        // whenever this view is created.
        EcommerceActivity.navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));

        // Get Banners Data
        sliderShimmer.setVisibility(View.VISIBLE);
        // Every section follows the same pattern: shimmer on, content off, request sent; the
        // matching callback reverses both.
        carouselView.setVisibility(View.GONE);
        new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.GET_SLIDERS, new HashMap<>(), this, Boolean.FALSE).b();

        new ApiCallbackHandler(requireContext(), requireActivity(), this, Boolean.FALSE, 10).startRequest();

        // Get Categories Data
        categoriesShimmer.setVisibility(View.VISIBLE);
        categoriesGrid.setVisibility(View.GONE);
        new ModeRequest(requireContext(), requireActivity(), ApiUrls.GET_CATEGORIES, new HashMap<>(), this, Boolean.FALSE, 23).l();

        // Get Flash Sale Data
        flashSaleShimmer.setVisibility(View.VISIBLE);
        flashSaleContainer.setVisibility(View.GONE);
        HashMap<String, String> flashSaleEnd = new HashMap<>();
        // The four product sections share GET_PRODUCTS and differ only in this type value, the
        // section name passed through AppUtils.encrypt.
        flashSaleEnd.put("type", AppUtils.encrypt(ProductSection.FLASH_SALE.toString()));
        new ModeRequest(requireContext(), requireActivity(), ApiUrls.GET_PRODUCTS, flashSaleEnd, this, Boolean.FALSE, 26).l();

        // Get Top Products Data
        topProductsShimmer.setVisibility(View.VISIBLE);
        topProductsGrid.setVisibility(View.GONE);
        HashMap<String, String> topProducts = new HashMap<>();
        topProducts.put("type", AppUtils.encrypt(ProductSection.TOP_PRODUCTS.toString()));
        // Top products use ResponseHandler.execute instead of ModeRequest, with the same
        // parameters shape.
        new ResponseHandler(requireContext(), requireActivity(), ApiUrls.GET_PRODUCTS, topProducts, this, Boolean.FALSE, 1).execute();

        // Get Best Sellers Data
        bestSellersShimmer.setVisibility(View.VISIBLE);
        bestSellersContainer.setVisibility(View.GONE);
        HashMap<String, String> bestSelling = new HashMap<>();
        bestSelling.put("type", AppUtils.encrypt(ProductSection.BEST_SELLERS.toString()));
        new ModeRequest(requireContext(), requireActivity(), ApiUrls.GET_PRODUCTS, bestSelling, this, Boolean.FALSE, 22).l();

        // Get Featured Products Data
        featuredProductsShimmer.setVisibility(View.VISIBLE);
        featuredProductsGrid.setVisibility(View.GONE);
        HashMap<String, String> featuredProducts = new HashMap<>();
        featuredProducts.put("type", AppUtils.encrypt(ProductSection.FEATURED_PRODUCTS.toString()));
        new ModeRequest(requireContext(), requireActivity(), ApiUrls.GET_PRODUCTS, featuredProducts, this, Boolean.FALSE, 25).l();

        return view;
    }

    /**
     * Rebuilds the menu and turns the cart item's icon into a rendered badge that shows cartCount
     * as it is at this moment.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing removes items already put there by the host activity, so inflating does not
        // duplicate them.
        menu.clear();
        inflater.inflate(R.menu.ecommerce_menu, menu);

        MenuItem menuItem = cartMenuItem = menu.findItem(R.id.miCart);

        Context context = requireContext();
        int count = cartCount;

        View actionView = LayoutInflater.from(context).inflate(R.layout.badge_icon_layout, null);
        ((ImageView) actionView.findViewById(R.id.icon_badge)).setImageResource(R.drawable.ic_outline_shopping_cart_24);
        // With a zero count the counter panel is hidden, leaving only the cart icon.
        if (count == 0) {
            actionView.findViewById(R.id.counterValuePanel).setVisibility(View.GONE);
        } else {
            ((TextView) actionView.findViewById(R.id.count)).setText("" + count);
        }

        // Render the badge layout into a bitmap to use as the menu icon
        actionView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        actionView.layout(0, 0, actionView.getMeasuredWidth(), actionView.getMeasuredHeight());
        actionView.setDrawingCacheEnabled(true);
        actionView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // createBitmap copies the cache, so turning the cache off on the next line does not lose
        // the image.
        Bitmap bitmap = Bitmap.createBitmap(actionView.getDrawingCache());
        actionView.setDrawingCacheEnabled(false);

        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

        menuItem.setIcon(drawable);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Intent intent;
        // Menu toggles the navigation drawer; search and cart open their activities.
        switch (item.getItemId()) {
            case R.id.miMenu:
                if (EcommerceActivity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    EcommerceActivity.drawerLayout.closeDrawers();
                } else {
                    EcommerceActivity.drawerLayout.openDrawer(GravityCompat.START);
                }
                break;

            case R.id.miSearch:
                intent = new Intent(requireContext(), SearchActivity.class);
                startActivity(intent);
                break;

            case R.id.miCart:
                intent = new Intent(requireContext(), CartActivity.class);
                startActivity(intent);
                break;

        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so asynchronous callbacks can tell whether the fragment is still attached.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on the response callbacks skip their UI updates.
        this.context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only on first creation, so returning from another screen
        // issues it again.
        new ApiResponseHandler(requireContext(), requireActivity(), this, Boolean.FALSE, 9).sendRequest();
    }
}

/*
 * ArrayAdapter that shows each Operator as a tile with its name and an image loaded from
 * ApiUrls.IMAGE_BASE_URL plus the operator's image name. selectedPosition marks at most one tile
 * as chosen, giving it a different border and a visible triangle. Every tile gets an
 * OperatorClickListener built with this adapter, its position and 6.
 */
package app.listadapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.Operator;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

import app.listeners.OperatorClickListener;
import app.submit.FormUtils;

public final class OperatorAdapter2
        extends ArrayAdapter {
    /**
     * -1 matches no position because positions start at 0, so no tile is highlighted until this is
     * set.
     */
    public int selectedPosition = -1;
    public final Context context;
    public final int layoutId;
    public final ArrayList operators;

    public OperatorAdapter2(Context context, ArrayList arrayList) {
        super(context, R.layout.operator_view_1, arrayList);
        this.context = context;
        this.layoutId = R.layout.operator_view_1;
        this.operators = arrayList;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        final Context context = this.context;
        // A fresh row is inflated on every call and the recycled view argument is not reused.
        View view2 = LayoutInflater.from(context).inflate(this.layoutId, null);
        ImageView imageView = (ImageView) view2.findViewById(R.id.operator_image);
        TextView textView = (TextView) view2.findViewById(R.id.tvOperator);
        RelativeLayout relativeLayout = (RelativeLayout) view2.findViewById(R.id.background_layout);
        LinearLayout linearLayout = (LinearLayout) view2.findViewById(R.id.triangle_layout);
        Operator operator = (Operator) this.operators.get(i);
        textView.setText(operator.getOperator_name());
        String image_name = operator.getImage_name();
        AppUtils.loadImage(context, imageView, ApiUrls.IMAGE_BASE_URL + image_name);
        int i2 = this.selectedPosition;
        Resources resources = context.getResources();
        // Example: with selectedPosition 2, only row 2 gets background_white_color1_border and the
        // triangle; every other row gets the gray border and the triangle is GONE.
        if (i2 == i) {
            relativeLayout.setBackground(resources.getDrawable(R.drawable.background_white_color1_border, null));
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            relativeLayout.setBackground(resources.getDrawable(R.drawable.background_white_gray_border, null));
            linearLayout.setVisibility(View.GONE);
        }
        // The listener receives this adapter and the row's position; 6 chooses its branch.
        view2.setOnClickListener(new OperatorClickListener(this, i, 6));
        FormUtils.applyStyle(view2);
        return view2;
    }
}

/*
 * Preview screen built by hand, without a layout file. getLaunchIntent puts a batch part and a
 * title string into the intent's extras, and onCreate reads them back to show the part's doc type
 * name above its original image.
 */
package com.vellaria.transflonowplus.ui.activities.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellaria.transflonowplus.data.model.configs.DocTypeModel;
import com.vellaria.transflonowplus.data.model.helpers.BatchDocHelper;
import com.vellaria.transflonowplus.ui.activities.base.BaseActivity;

import java.util.ArrayList;

/**
 * Shows a batch part's image and its doc type, under the part kind as title.
 */
public class PreviewActivity extends BaseActivity {

    private static final String EXTRA_PART = "part_extra";
    private static final String EXTRA_TYPE = "type_extra";

    /**
     * @param docTypes the doc types the part may have (this screen only shows the part's own)
     */
    public static Intent getLaunchIntent(Context context, BatchDocHelper part, ArrayList<DocTypeModel> docTypes, String type) {
        // The part goes into the extras as a Parcelable and comes back as a separate copy of the
        // object.
        return new Intent(context, PreviewActivity.class)
                .putExtra(EXTRA_PART, part)
                .putExtra(EXTRA_TYPE, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The part extra is required: without it part is null and the first use of it below
        // throws.
        BatchDocHelper part = getIntent().getParcelableExtra(EXTRA_PART);
        // The type extra is only the title; a null title leaves the bar empty.
        setTitle(getIntent().getStringExtra(EXTRA_TYPE));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView docType = new TextView(this);
        docType.setText(part.getValue());
        root.addView(docType);
        ImageView image = new ImageView(this);
        // createFromPath returns null for a missing or unreadable file, and the view then shows no
        // image.
        image.setImageDrawable(Drawable.createFromPath(part.getOriginalPath()));
        // The image fills the rest of the vertical layout under the doc type line.
        root.addView(image, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);
    }
}

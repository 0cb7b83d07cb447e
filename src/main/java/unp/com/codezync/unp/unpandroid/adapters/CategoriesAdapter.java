/*
 * Binds each PostCategory's description into a row of a RecyclerView, and a tap on a row asks the
 * home screen to load page 1 of posts for that category's code. The adapter keeps the views and
 * position of the last tapped row in fields, so a tap on a different row can give the new row the
 * selected style and put the old one back to the unselected style. add appends categories to the
 * list the caller passed in and reports only the new range to the RecyclerView.
 */
package unp.com.codezync.unp.unpandroid.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unp.com.codezync.unp.unpandroid.HomeActivity;
import unp.com.codezync.unp.unpandroid.R;
import unp.com.codezync.unp.unpandroid.database.DatabaseHandler;
import unp.com.codezync.unp.unpandroid.models.PostCategory;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoriesViewHolder>{

    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    private String TAG = "CODEZYNC-HOME";
    private String token;

    //Custom Token use for API authentication
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";
    private String URL_DELETE_COMMENT;

    private RecyclerView rv_categories;
    private DatabaseHandler db;
    private RequestService webServiceRequest;
    private Context mContext;
    private utilities util;
    private SharedPreferenceReader sharedPreference;
    /**
     * Position of the last tapped row; a tap at this same position reloads posts but leaves the
     * row styles as they are.
     */
    private int previousPosition = 0;
    /**
     * Views of the last tapped row, kept so the next tap on another row can restore their
     * unselected style; null until the first tap, which is why the reset below is guarded.
     */
    private LinearLayout previous_ll_top;
    private TextView previous_lbl_top;


    /**
     * The same list object the caller handed in, so add and the caller both change it and
     * getItemCount follows either.
     */
    List<PostCategory> postCategories;


    public CategoriesAdapter(Context context,List<PostCategory> postCategories, SharedPreferenceReader sharedPreferenceReader,
                             utilities util, RecyclerView rv_categories) {
        this.postCategories = postCategories;
        this.mContext = context;
        this.util = util;
        this.sharedPreference = sharedPreferenceReader;
        this.rv_categories = rv_categories;
    }

    @NonNull
    @Override
    public CategoriesAdapter.CategoriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_categories, parent, false);
        return new CategoriesAdapter.CategoriesViewHolder(view);
    }

    /**
     * Appends at the end and notifies only the new range: with 5 categories and 3 added, rows 5 to
     * 7 are reported as inserted.
     */
    public void add(List<PostCategory> items) {
        int previousDataSize = postCategories.size();
        this.postCategories.addAll(items);
        notifyItemRangeInserted(previousDataSize, items.size());
    }
    @Override
    public void onBindViewHolder(final CategoriesAdapter.CategoriesViewHolder categoriesViewHolder, final int position) {
        categoriesViewHolder.lbl_categoires.setText(postCategories.get(position).description);
        // Captured per bind, so the click sends the code of the category this row showed when it
        // was last bound.
        final String selectedValue = postCategories.get(position).code;

        categoriesViewHolder.ll_categoires.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts are reloaded from page 1 on every tap, including a repeat tap on the row
                // that is already selected.
                HomeActivity.home.getPostByPage(1,selectedValue);
                if(previousPosition != position){
                    // setBackground needs API 16, so on older devices neither the new nor the old
                    // row changes style.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        categoriesViewHolder.ll_categoires.setBackground(mContext.getResources().getDrawable(R.drawable.button_small));
                        categoriesViewHolder.lbl_categoires.setTextColor(Color.WHITE);                    }

                    if(previous_ll_top!=null){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            previous_ll_top.setBackground(mContext.getResources().getDrawable(R.drawable.button_stroke));
                            previous_lbl_top.setTextColor(Color.parseColor("#007F3E"));
                        }
                    }
                }

                // Recorded after the style change whether or not styles changed, so the next tap
                // treats this row as the one to reset.
                previous_ll_top = categoriesViewHolder.ll_categoires;
                previous_lbl_top = categoriesViewHolder.lbl_categoires;
                previousPosition = position;

            }
        });
    }

    @Override
    public int getItemCount() {
        return postCategories.size();
    }

    public class CategoriesViewHolder extends RecyclerView.ViewHolder {
        TextView lbl_categoires;
        LinearLayout ll_categoires;


        public CategoriesViewHolder(@NonNull View itemView) {
            super(itemView);
            lbl_categoires = itemView.findViewById(R.id.lbl_categoires);
            ll_categoires = itemView.findViewById(R.id.ll_categoires);
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


}

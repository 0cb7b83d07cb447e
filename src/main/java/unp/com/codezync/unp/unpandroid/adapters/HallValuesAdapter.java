/*
 * Binds polling-booth rows, each an electorate and a polling-booth name, into rows inflated from
 * table_view, and also switches the visibility of the list and its header row. The RecyclerView
 * and header passed in are owned by the caller; the adapter only toggles them during binding.
 */
package unp.com.codezync.unp.unpandroid.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import unp.com.codezync.unp.unpandroid.R;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.PollingBooth;

public class HallValuesAdapter extends RecyclerView.Adapter<HallValuesAdapter.HallValuesViewHolder>{

    List<PollingBooth> pollingBoothList;
    private Context mContext;
    RecyclerView recyclerView;
    LinearLayout ll_head;

    public HallValuesAdapter(Context context, List<PollingBooth> pollingBoothList, RecyclerView recyclerView, LinearLayout ll_head){
        this.pollingBoothList = pollingBoothList;
        this.mContext = context;
        this.recyclerView=recyclerView;
        this.ll_head=ll_head;
    }

    @NonNull
    @Override
    public HallValuesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.table_view, viewGroup, false);
        return new HallValuesAdapter.HallValuesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HallValuesViewHolder viewHolder, int position) {

        // Each bind sets visibility again, so the row bound last decides. A row whose electorate
        // and polling booth are both null hides the whole list and header, for example a single
        // empty booth returned for a hall. Any other row shows them again.
        String elec=pollingBoothList.get(position).getElectorate();
        String polling=pollingBoothList.get(position).getPollingBooth();

        if(elec==null && polling==null){
            recyclerView.setVisibility(View.GONE);
            ll_head.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            ll_head.setVisibility(View.VISIBLE);
        }

        // A null value is passed straight to setText, which leaves the cell empty.
        viewHolder.txt_electorate.setText(elec);
        viewHolder.txt_pollingBooth.setText(polling);

    }

    @Override
    public int getItemCount() {
        return pollingBoothList.size();
    }

    public class HallValuesViewHolder extends RecyclerView.ViewHolder {

        TextView txt_electorate;
        TextView txt_pollingBooth;

        public HallValuesViewHolder(@NonNull View view) {
            super(view);

            txt_electorate = view.findViewById(R.id.txt_electorate);
            txt_pollingBooth = view.findViewById(R.id.txt_pollingBooth);

        }

    }

}

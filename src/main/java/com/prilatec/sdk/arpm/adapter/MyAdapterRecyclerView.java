/*
 * Binds a list of mediation Items to RecyclerView rows. onCreateViewHolder inflates the
 * mediation_item layout and wraps it in a MyViewHolder, which looks up its child views once.
 * onBindViewHolder then copies one Item's fields into those views and picks the row background
 * from isCurrentNetIdx. The adapter keeps a reference to the caller's list, so each bind reads
 * whatever that list holds at that moment.
 */
package com.prilatec.sdk.arpm.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixretor.whosfanglobal.R;
import com.prilatec.sdk.arpm.model.Item;

import java.util.List;

public class  MyAdapterRecyclerView extends RecyclerView.Adapter<MyAdapterRecyclerView.MyViewHolder> {
    
    /**
     * May be null; getItemCount treats a null list as empty.
     */
    private List<Item> mediationList;
    private String region;


    public MyAdapterRecyclerView(List<Item> mediationList, String str_region) {
        this.mediationList = mediationList;
        this.region = str_region;
    }
    
    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder and
        // mediationList.get is never reached.
        if (mediationList == null) {
            return 0;
        } else {
            return mediationList.size();
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder Vholder, int position) {
        Item item = mediationList.get(position);
        // Both branches set a color because holders are recycled; without the white reset, a
        // reused row would keep the highlight from the item it showed before.
        if(item.isCurrentNetIdx())
            Vholder.setCurrentLayoutColor();
        else
            Vholder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // Every text view is rewritten on each bind, so no text from a recycled row's previous
        // item is left behind.
        Vholder.setAreaNoText(item);
        Vholder.setNetNmText(item);
        Vholder.setMsgText(item);
        Vholder.setNetIdx(item);

        Vholder.setAdvIdx(item);
        Vholder.setAdState(item);
        Vholder.setWeight(item);
    }
    
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mediation_item, parent, false);

        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    /**
     * Caches the row's views so binding does not repeat findViewById for each item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;
        TextView areaNo, netNm, msg, netIdx;
        TextView advIdx, adState, weight;


        public MyViewHolder (View v){
            super(v);
            itemLayout = v.findViewById(R.id.itemLayout);
            areaNo = v.findViewById(R.id.areaNoText);
            netNm = v.findViewById(R.id.netNmText);
            msg = v.findViewById(R.id.msgText);
            netIdx = v.findViewById(R.id.netIdxText);
            advIdx = v.findViewById(R.id.advIdxText);
            adState = v.findViewById(R.id.adStateText);
            weight = v.findViewById(R.id.weightText);
        }

        void setAreaNoText(Item item){
            areaNo.setText(item.getAreaNo());
        }
        void setCurrentLayoutColor(){
            itemLayout.setBackgroundColor(Color.parseColor("#ffe8bb"));
        }
        void setNetNmText(Item item){
            netNm.setText(item.getNetNm());
        }
        void setMsgText(Item item){
            // Admin items also show the fill value, so an ecpm of 1.5 with a fill of 80 gives
            // "eCPM : 1.5  |  FR : 80"; other items show only the eCPM part.
            if(item.isAdmin()) msg.setText("eCPM : "+ item.getEcpm() +"  |  FR : "+ item.getFill());
            else msg.setText("eCPM : "+ item.getEcpm());
        }
        void setNetIdx(Item item){
            netIdx.setText(item.getNetIdx());
        }
        void setAdvIdx(Item item){ advIdx.setText(item.getAdvIdx());
        }
        void setAdState(Item item){
            adState.setText(item.getAdState());
        }
        void setWeight(Item item){
            weight.setText(item.getWeight());
        }
    }
}

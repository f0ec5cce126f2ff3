/*
 * Binds a list of Reason entries into a RecyclerView, each row showing an icon and a statement.
 * The icon comes straight from getImage as a drawable resource id. The statement is converted with
 * AppUtils.fromHtmlCompat before it is set on the text view.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.datamodels.Reason;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder> {
  private Activity activity;
  private ArrayList<Reason> reasons;

  public ReasonAdapter(Activity activity, ArrayList<Reason> reasons) {
    this.activity = activity;
    this.reasons = reasons;
  }

  @Override
  public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(activity).inflate(R.layout.item_view_reason, parent, false);
    return new ReasonViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ReasonViewHolder holder, int position) {
    Reason reason = reasons.get(position);
    // getImage is used as a drawable resource id, so it must name an existing drawable.
    holder.iconImage.setImageResource(reason.getImage());
    holder.statementText.setText(AppUtils.fromHtmlCompat(reason.getStatement()));
  }

  @Override
  public int getItemCount() {
    // A null list shows as empty.
    return reasons == null? 0: reasons.size();
  }

  @Override
  public long getItemId(int position) {
    // Ids are the positions themselves; RecyclerView uses them only when stable ids are turned on.
    return position;
  }

  static class ReasonViewHolder extends RecyclerView.ViewHolder {
    TextView statementText;
    ImageView iconImage;

    ReasonViewHolder(View itemView) {
      super(itemView);
      RelativeLayout rootLayout = itemView.findViewById(R.id.rlRoot);
      statementText = itemView.findViewById(R.id.tvText);
      iconImage = itemView.findViewById(R.id.ivImage);
    }
  }
}

/*
 * Shows a thread of comments in a RecyclerView, where each item appears as either a user bubble or
 * an admin bubble. Every row layout contains both blocks, and onBindViewHolder fills one and hides
 * the other based on the item's user type.
 */
package zalvono.imagineinvertors.com.aplusb.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zalvono.imagineinvertors.com.aplusb.Model.CommentsListData;
import zalvono.imagineinvertors.com.aplusb.R;

public class commentsAdapter extends RecyclerView.Adapter<commentsAdapter.DriverListViewHolder> {

    Dialog CancelTripDialog, mshowDialog, tripdetailDialog, showImageDialog;

    @NonNull
    ArrayList<CommentsListData> mDriverDatamodels = new ArrayList<CommentsListData>();
    Context context;
    Activity mactivity;
    String convertMD5_Value = "";

    /**
     * The list is kept by reference, and getItemCount reads its size directly. Like the car
     * adapter, the constructor installs an empty VM policy, which replaces the process-wide
     * StrictMode settings.
     */
    public commentsAdapter(@NonNull ArrayList<CommentsListData> data, Context context,
                           Activity mactivity) {
        this.mDriverDatamodels = data;
        this.context = context;
        this.mactivity = mactivity;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @NonNull
    @Override
    public DriverListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commentslist, parent, false);
        return new DriverListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DriverListViewHolder holder, final int position) {

        // Only the exact string "user" selects the user block. Any other value, including "User"
        // or "admin", goes to the admin block, and a null type throws NullPointerException.
        if (mDriverDatamodels.get(position).getUsertype().equals("user")) {
            holder.usercomment.setText(mDriverDatamodels.get(position).getComments());
            holder.usercommendatet.setText(mDriverDatamodels.get(position).getPostedDate());
            // Both visibilities are set on every bind because rows are recycled, so a row that
            // last showed an admin comment must hide that block again.
            holder.user.setVisibility(View.VISIBLE);
            holder.admin.setVisibility(View.GONE);
        } else {
            holder.admincomment.setText(mDriverDatamodels.get(position).getComments());
            holder.admincommendatet.setText(mDriverDatamodels.get(position).getPostedDate());
            holder.user.setVisibility(View.GONE);
            holder.admin.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return mDriverDatamodels.size();
    }

    /**
     * Holds both the user and admin views of one row, so binding only needs to toggle visibility.
     */
    public class DriverListViewHolder extends RecyclerView.ViewHolder {

        TextView usercomment, usercommendatet,admincomment,admincommendatet;
        EditText mEdtQty;
        LinearLayout user,admin;

        public DriverListViewHolder(View view) {
            super(view);

            usercomment = view.findViewById(R.id.usercomment);
            usercommendatet = view.findViewById(R.id.usercommendatet);
            admincomment = view.findViewById(R.id.admincomment);
            admincommendatet = view.findViewById(R.id.admincommendatet);
            user = view.findViewById(R.id.user);
            admin = view.findViewById(R.id.admin);
        }
    }
}

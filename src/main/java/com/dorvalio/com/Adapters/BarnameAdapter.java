/*
 * Shows weekly schedule rows from BarnameData in cards inflated from the barname layout, with one
 * text cell per weekday plus a time range. Each row's ismoshaver code sets the text colour of all
 * seven day cells, and code 1 also hides the delete and edit buttons. Delete and edit taps find
 * the hosting BarnameActivity through getActivity and pass the row id to Dele or Edie. Tapping any
 * day cell copies its text into a detail dialog for that row and shows it, and every bind plays a
 * zoom-in animation on the row.
 */
package com.dorvalio.com.Adapters;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.BarnameActivity;
import com.dorvalio.com.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Collections;
import java.util.List;

public class BarnameAdapter extends RecyclerView.Adapter<BarnameListHolder> {

    List<BarnameData> list = Collections.emptyList();
    Context context;
    int num;


    public BarnameAdapter(List<BarnameData> list, Context context, int num) {
        this.list = list;
        this.context = context;
        this.num = num;
    }

    @Override
    public BarnameListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.barname, parent, false);
        BarnameListHolder holder = new BarnameListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BarnameListHolder holder, final int position) {
        // This holder stays out of the recycle pool, so the colours, hidden buttons and listeners
        // set here never carry over to another position.
        holder.setIsRecyclable(false);


        // A day field equal to the text "null" leaves the cell as the layout sets it. Because
        // holders are not recycled, text from an earlier row cannot linger there.
        if (!list.get(position).shanbe.equals("null"))
            holder.Shanbetext.setText(list.get(position).shanbe);
        if (!list.get(position).shanbe1.equals("null"))
            holder.Yekshanbetext.setText(list.get(position).shanbe1);
        if (!list.get(position).shanbe2.equals("null"))
            holder.Doshanbetext.setText(list.get(position).shanbe2);
        if (!list.get(position).shanbe3.equals("null"))
            holder.Seshanbetext.setText(list.get(position).shanbe3);
        if (!list.get(position).shanbe4.equals("null"))
            holder.Chaharshanbetext.setText(list.get(position).shanbe4);
        if (!list.get(position).shanbe5.equals("null"))
            holder.Panjshanbetext.setText(list.get(position).shanbe5);
        if (!list.get(position).jome.equals("null"))
            holder.JomeText.setText(list.get(position).jome);


        if (!list.get(position).saat.equals("null")) {
            // saat must contain a "/", or part[1] throws ArrayIndexOutOfBoundsException. For
            // "8/10", part[0] is "8" and part[1] is "10", and the two are joined around the fixed
            // separator text.
            String part[] = list.get(position).saat.split("/");

            holder.SaatText.setText(part[0] + " \u062a\u0627 " + part[1]);
        }
        // Codes 0 and 2 apply two different white colour resources. Any other code keeps the
        // layout's colours and both buttons.
        if (list.get(position).ismoshaver==0)
        {
            changeCl(holder,R.color.white);
        }
        else if(list.get(position).ismoshaver==1) {
            // Code 1 rows cannot be deleted or edited from the list, because both buttons are
            // removed from the layout.
            holder.DeleteBtn.setVisibility(View.GONE);
            holder.EditBtn.setVisibility(View.GONE);
            changeCl(holder,R.color.md_red_500);
        }
        else if(list.get(position).ismoshaver==2) {
            changeCl(holder,R.color.md_white_1000);
        }
        


        holder.DeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the row's context to lead to a BarnameActivity. The id comes
                // from the position at tap time, not the position at bind time.
                BarnameActivity act = (BarnameActivity) BarnameAdapter.getActivity(holder.JomeText.getContext());
                act.Dele(list.get(holder.getAdapterPosition()).id);
            }
        });

        holder.EditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BarnameActivity act = (BarnameActivity) BarnameAdapter.getActivity(holder.JomeText.getContext());
                act.Edie(list.get(holder.getAdapterPosition()).id);
            }
        });

        // One dialog is built per bind and shared by this row's seven day cells. It shows the
        // barnameshowdetail layout with no title bar, a transparent background, full width and
        // height that wraps its content, and it can be cancelled.
        final Dialog mabhasmoredialog = new Dialog(holder.Shanbetext.getContext());
        mabhasmoredialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mabhasmoredialog.setContentView(R.layout.barnameshowdetail);
        mabhasmoredialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mabhasmoredialog.setCancelable(true);
        mabhasmoredialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

       // The seven listeners below capture this view. Each one writes its own cell's current text
       // here just before showing the dialog, so the dialog shows the cell that was tapped.
       final  TextView ShowText = (TextView) mabhasmoredialog.findViewById(R.id.ShowText);



        holder.Shanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowText.setText(holder.Shanbetext.getText());
                mabhasmoredialog.show();
            }
        });

        holder.Yekshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowText.setText(holder.Yekshanbetext.getText());
                mabhasmoredialog.show();
            }
        });

        holder.Doshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowText.setText(holder.Doshanbetext.getText());
                mabhasmoredialog.show();
            }
        });

        holder.Seshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowText.setText(holder.Seshanbetext.getText());
                mabhasmoredialog.show();
            }
        });
        holder.Chaharshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowText.setText(holder.Chaharshanbetext.getText());
                mabhasmoredialog.show();
            }
        });
        holder.Panjshanbetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowText.setText(holder.Panjshanbetext.getText());
                mabhasmoredialog.show();
            }
        });
        holder.JomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowText.setText(holder.JomeText.getText());
                mabhasmoredialog.show();
            }
        });

        // Plays a one-second zoom-in on rl1 once every time the row is bound.
        YoYo.with(Techniques.ZoomIn)
                .duration(1000)
                .repeat(0)
                .playOn(holder.rl1);





    }



    /**
     * Recursively peels off ContextWrapper layers until an Activity appears. It returns null for a
     * null context or when the chain ends in a context that is not a wrapper.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    // total number of cards
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Insert a new item to the RecyclerView on a predefined position
    public void insert(int position, BarnameData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    // Remove a RecyclerView item containing a specified Data object
    public void remove(BarnameData data) {
        // data must be present; otherwise indexOf gives -1 and remove throws
        // IndexOutOfBoundsException.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }
    // Method to remove all card items
    public void clear() {
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Resolves the colour resource through the host activity's resources and applies it to all
     * seven day cells. The row's context must lead to an Activity, because a null result from
     * getActivity throws NullPointerException here.
     */
    private void changeCl(BarnameListHolder holder,Integer R_clo)
    {
        Context con = holder.Shanbetext.getContext();
        holder.Shanbetext.setTextColor(BarnameAdapter.getActivity(con).getResources().getColor(R_clo));
        holder.Yekshanbetext.setTextColor(BarnameAdapter.getActivity(con).getResources().getColor(R_clo));
        holder.Doshanbetext.setTextColor(BarnameAdapter.getActivity(con).getResources().getColor(R_clo));
        holder.Seshanbetext.setTextColor(BarnameAdapter.getActivity(con).getResources().getColor(R_clo));
        holder.Chaharshanbetext.setTextColor(BarnameAdapter.getActivity(con).getResources().getColor(R_clo));
        holder.Panjshanbetext.setTextColor(BarnameAdapter.getActivity(con).getResources().getColor(R_clo));
        holder.JomeText.setTextColor(BarnameAdapter.getActivity(con).getResources().getColor(R_clo));
    }
}

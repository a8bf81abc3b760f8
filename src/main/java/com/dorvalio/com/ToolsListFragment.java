/*
 * Shows a fixed, single-column list of six study tools in a RecyclerView. The static newInstance
 * factory packs two strings into the arguments, onCreate reads them back and publishes the
 * fragment's tag, and onCreateView inflates the layout and hands it to setupViews. setupViews
 * attaches a ToolsListAdapter over an empty list, then fills it with the six entries and refreshes
 * it, both through runOnUiThread.
 */
package com.dorvalio.com;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.ToolsListAdapter;
import com.dorvalio.com.Adapters.ToolsListData;

import java.util.ArrayList;

public class ToolsListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ToolsListAdapter toolsListAdapter;
    RecyclerView rcLog;
    Context context;
    /**
     * Shared by every instance: each onCreate overwrites it with that fragment's tag, so it holds
     * the tag of the most recently created one, or null if that one was added without a tag.
     */
    public static String ToolsFRAGMENTTAG = "";
    private String mParam1;
    private String mParam2;

    public ToolsListFragment() {
    }

    /**
     * Use this instead of the constructor so the two strings survive recreation, since the
     * framework rebuilds fragments from their arguments bundle.
     */
    public static ToolsListFragment newInstance(String param1, String param2) {
        ToolsListFragment fragment = new ToolsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        ToolsFRAGMENTTAG = getTag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tools_list, container, false);
        // Kept before setupViews runs, which passes it to the layout manager.
        context = getActivity();
        setupViews(v);
        return v;
    }

    private void setupViews(View v) {
        rcLog = (RecyclerView) v.findViewById(R.id.rcLog);
        ArrayList<ToolsListData> arrayList = new ArrayList<>();
        toolsListAdapter = new ToolsListAdapter(arrayList, getActivity(), 0);
        rcLog.setAdapter(toolsListAdapter);
        // One span, vertical, not reversed: a plain top-to-bottom single column.
        GridLayoutManager manager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        rcLog.setLayoutManager(manager);
        // onCreateView runs on the main thread, where runOnUiThread executes the runnable at once,
        // so the list is filled before the view is returned.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each insert gets the adapter's current item count as its position, appending in
                // the order written; the last argument alternates 1 and 0 down the six entries.
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData(
                        "حال و خواب",
                        R.drawable.sleep,
                        "mood",
                        "ثبت حال روزانه و ساعت خواب",
                        1
                ));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData(
                        "برنامه هفتگی",
                        R.drawable.schedule,
                        "barname",
                        "برنامه مطالعه هفتگی خودت رو بچین",
                        0
                ));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData(
                        "گزارش کار",
                        R.drawable.gozaresh,
                        "gozaresh",
                        "گزارش روزانه مطالعه و تست",
                        1
                ));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData(
                        "محاسبه درصد",
                        R.drawable.percentage,
                        "percent",
                        "درصد آزمون رو حساب کن",
                        0
                ));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData(
                        "اخبار",
                        R.drawable.news,
                        "news",
                        "اخبار کنکور و مدرسه",
                        1
                ));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData(
                        "آزمون",
                        R.drawable.exam,
                        "azmoon",
                        "درخواست و نتیجه آزمون ها",
                        0
                ));
            }
        });
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also runs immediately, after the six inserts, redrawing the whole list.
                toolsListAdapter.notifyDataSetChanged();
            }
        });
    }
}

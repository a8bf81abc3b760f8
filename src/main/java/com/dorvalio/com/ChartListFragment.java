/*
 * Builds a one-column list of six chart entries and shows it in a RecyclerView. newInstance packs
 * two strings into the argument bundle. onCreate reads them back and records the fragment's tag in
 * a static field. onCreateView inflates the layout and hands it to setupViews, which creates the
 * adapter over an empty list, appends the entries and then refreshes the whole list.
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

public class ChartListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ToolsListAdapter toolsListAdapter;
    RecyclerView rcLog;
    Context context;
    /**
     * Static, so all instances share it and it holds the tag of whichever instance ran onCreate
     * last. It is empty until then, and null if the fragment was added without a tag.
     */
    public static String ChartFRAGMENTTAG = "";
    private String mParam1;
    private String mParam2;

    public ChartListFragment() {
    }

    /**
     * Values set as arguments survive recreation by the system, which calls the no-argument
     * constructor; onCreate then restores both values from the bundle.
     */
    public static ChartListFragment newInstance(String param1, String param2) {
        ChartListFragment fragment = new ChartListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no bundle when the fragment was built with the plain constructor, so both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        ChartFRAGMENTTAG = getTag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chart_list, container, false);
        // Kept in a field because setupViews builds the layout manager from it.
        context = getActivity();
        setupViews(v);
        return v;
    }

    private void setupViews(View v) {
        rcLog = (RecyclerView) v.findViewById(R.id.rcLog);
        ArrayList<ToolsListData> arrayList = new ArrayList<>();
        // The adapter starts with an empty list, so every entry below arrives through insert.
        toolsListAdapter = new ToolsListAdapter(arrayList, getActivity(), 0);
        rcLog.setAdapter(toolsListAdapter);
        // A grid with a span count of 1 in vertical orientation lays items out as a single-column
        // list.
        GridLayoutManager manager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        rcLog.setLayoutManager(manager);
        // onCreateView runs on the main thread, so runOnUiThread runs this block at once instead
        // of posting it. The entries are therefore in place before this method returns.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inserting at getItemCount appends, so entries appear in the order written here.
                // Each takes a title, an icon drawable, a name string, a description and an
                // integer that alternates 1 and 0 down the list.
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData(
                        "نمودار روزانه",
                        R.drawable.barchart,
                        "RuzaneChartActivity",
                        "نمودار مقایسه میزان مطالعه در روزهای مختلف",
                        1
                ));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData(
                        "نمودار دایره ای",
                        R.drawable.piechart,
                        "MounthPieChartActivity",
                        "اینجا میزان مطالعه دروس مختلف رو در بازه های زمانی مختلف مقایسه کن.",
                        0
                ));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData(
                        "نمودار تفکیک زمان",
                        R.drawable.timepiechart,
                        "UntilChartActivity",
                        "مقایسه زمان مطالعه،برنامه کلاسی،خواب و زمان تلف شده",
                        1
                ));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData(
                        "نمودار ماهانه",
                        R.drawable.horizontallbarchart,
                        "VerticalChartActivity",
                        "نمودار میزان مطالعه در ماه های مختلف",
                        0
                ));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData(
                        "نمودار مقایسه ای",
                        R.drawable.twolinechart,
                        "TwoLineChartActivity",
                        "مقایسه میزان مطالعه دروس اختصاصی و عمومی در زمان های مختلف",
                        1
                ));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData(
                        "نمودار تست",
                        R.drawable.testchart,
                        "TestChartActivity",
                        "نمودار تست های زده شده شما",
                        0
                ));
            }
        });
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This block also runs at once and redraws the whole list after the six appends.
                toolsListAdapter.notifyDataSetChanged();
            }
        });
    }
}

/*
 * Shows a single-column list of chart screens to pick from. onCreate sets the layout and stores
 * the context, then calls cr to build the RecyclerView and fill its adapter with six fixed
 * entries. It then pads the root view by the system bar insets. attachBaseContext wraps the base
 * context for ViewPump before anything is inflated.
 */
package com.dorvalio.com;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalio.com.Adapters.ToolsListAdapter;
import com.dorvalio.com.Adapters.ToolsListData;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class ChartsActivity extends AppCompatActivity {

    RecyclerView rcLog;
    ToolsListAdapter toolsListAdapter;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing puts content under the status and navigation bars, so the insets
        // listener below is what keeps the list out from under them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_charts);
        // This must be set before cr(), because cr passes context to the adapter and the layout
        // manager.
        context = this;
        cr();

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The root view is padded by the exact bar sizes on each inset dispatch, and the
            // insets are returned unconsumed so child views still receive them.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

    }

    /**
     * Builds the list: it binds an empty adapter first and then appends the entries.
     */
    private void cr() {
        rcLog = findViewById(R.id.rcLog);

        ArrayList<ToolsListData> al = new ArrayList<>();
        toolsListAdapter = new ToolsListAdapter(al, context, 0);
        rcLog.setAdapter(toolsListAdapter);

        // A span count of 1 with vertical orientation makes the grid behave as a plain one-column
        // list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        rcLog.setLayoutManager(gridLayoutManager);

        // onCreate already runs on the UI thread, so runOnUiThread runs this at once. Each insert
        // at getItemCount() appends, so the six entries appear in the order written. Each entry
        // carries a title, an icon, an activity name as a string, a description and a 0 or 1 flag.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData("نمودار روزانه", R.drawable.barchart, "RuzaneChartActivity", "نمودار مقایسه میزان مطالعه در روزهای مختلف", 1));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData("نمودار دایره ای", R.drawable.piechart, "MounthPieChartActivity", "اینجا میزان مطالعه دروس مختلف رو در بازه های زمانی مختلف مقایسه کن.", 0));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData("نمودار تفکیک زمان", R.drawable.timepiechart, "UntilChartActivity", "مقایسه زمان مطالعه،برنامه کلاسی،خواب و زمان تلف شده", 1));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData("نمودار ماهانه", R.drawable.horizontallbarchart, "VerticalChartActivity", "نمودار میزان مطالعه در ماه های مختلف", 0));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData("نمودار مقایسه ای", R.drawable.twolinechart, "TwoLineChartActivity", "مقایسه میزان مطالعه دروس اختصاصی و عمومی در زمان های مختلف", 1));
                toolsListAdapter.insert(toolsListAdapter.getItemCount(), new ToolsListData("نمودار تست", R.drawable.testchart, "TestChartActivity", "نمودار تست های زده شده شما", 0));
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This refreshes the whole list after all six inserts.
                toolsListAdapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here lets ViewPump's interceptors act on every view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}

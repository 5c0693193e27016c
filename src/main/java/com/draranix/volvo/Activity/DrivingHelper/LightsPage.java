/*
 * Shows an Android screen listing dashboard warning lights in a three-column grid, with two tab
 * views that switch which of two prebuilt lists one shared adapter shows. Both lists are filled in
 * the constructor, so they exist before onCreate runs. onCreate then looks up the views, attaches
 * the adapter with the red list, and installs the click handlers. The order of these steps
 * matters: the listeners use the views and the adapter. Tapping a grid cell opens LightPage for
 * the Light at that position in whichever list is showing.
 */
package com.draranix.volvo.Activity.DrivingHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draranix.volvo.Activity.BaseActivity;
import com.draranix.volvo.Adapter.LightAdapter;
import com.draranix.volvo.Custom.ItemClickSupport;
import com.draranix.volvo.Entity.Light;
import com.draranix.volvo.R;

import java.util.ArrayList;

/**
 * Keeps the two tab selections exclusive: exactly one of redLight and normalLight is selected at a
 * time, and it always matches the list the adapter shows.
 */
public class LightsPage extends BaseActivity {
    /**
     * Tab views, looked up in findViews; they stay null until onCreate has run.
     */
    private TextView                    redLight        = null;
    private TextView                    normalLight     = null;
    private RecyclerView                list            = null;
    private GridLayoutManager           gridLayoutManager   = null;
    private LightAdapter lightAdapter    = null;

    /**
     * Built once per activity instance in the constructor and never changed afterwards; the
     * adapter is handed these same lists on each tab switch.
     */
    private ArrayList<Light> redLights = null;
    private ArrayList<Light> normalLights = null;

    public LightsPage() {

        // The constructor needs no Context because each entry uses only R.drawable integer
        // constants and literal strings. Each Light gets an icon resource and two text strings.
        this.redLights = new ArrayList<Light>();
        // The red list ends up with nine entries, which fill three full rows of the three-column
        // grid.
        this.redLights.add(new Light(R.drawable.icon_light_red_001,
                "警告燈\n當有影響到汽車安全性及可駕駛性故障時出現\n文字訊息說明會同時顯示於儀錶板上",
                "檢視文字訊息說明\n若有需要進一步聯絡授權服務廠"
        ));
        this.redLights.add(new Light(R.drawable.icon_light_red_002,
                "低機油壓力",
                "立即安全停車，\n檢查機油量，連絡授權服務廠"
        ));
        this.redLights.add(new Light(R.drawable.icon_light_red_003,
                "駐車煞車",
                "車輛停止中：\n燈號閃爍：系統運行中\n燈號持亮：系統啟用\n其他狀況下：\n燈號閃爍：系統故障\n檢視文字訊息說明\n若有需要進一步連絡授權服務廠"
        ));
        this.redLights.add(new Light(R.drawable.icon_light_red_004,
                "安全帶提醒器\n此符號會在某前座乘客未繫好安全帶或某後座乘客解開安全帶時閃爍。",
                "重新檢視安全帶是否已正確繫好"
        ));
        this.redLights.add(new Light(R.drawable.icon_light_red_005,
                "防護氣囊 - SRS",
                "燈號保持點亮或在行駛中亮起，則表示已偵測到安全帶扣、SRS、SIPS 或IC 系統發生故障。\n請立即駕駛車輛至維修中心進行檢修。\nVolvo 建議您向Volvo 授權維修中心請求協助。"
        ));
        this.redLights.add(new Light(R.drawable.icon_light_red_007,
                "發電機未充電",
                "行駛期間如果電路系統出現故障則這個燈號會\n亮起，將車輛開到維修中心。\nVolvo 建議您向Volvo 授權維修中心請求協助。"
        ));
        this.redLights.add(new Light(R.drawable.icon_light_red_008,
                "煞車系統故障",
                "如果這個燈號亮起，表示煞車油的液位可能太低。請在安全地點停下車輛並檢查煞車油儲罐的液位\n如果煞車燈號以及ABS 燈號同時亮起，則煞車力分配系統可能有故障。"
        ));
        this.redLights.add(new Light(R.drawable.icon_light_red_009,
                "座椅安全帶提醒器",
                ""
        ));
        this.redLights.add(new Light(R.drawable.icon_light_red_010,
                "乘客座防護氣囊，已啟用",
                "乘客座防護氣囊系統啟用"
        ));

        // The normal list holds 36 entries, icon_light_normal_001 through icon_light_normal_036,
        // giving twelve rows in the grid.
        this.normalLights = new ArrayList<Light>();
        this.normalLights.add(new Light(R.drawable.icon_light_normal_001,
                "當有系統未依設計運作時，\n儀錶板會亮起黃色資訊燈號",
                "檢視文字訊息說明\n若有需要進一步連絡授權服務廠"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_002,
                "ABL 系統",
                "如果在主動轉向頭燈（ABL）功能內出現故\n障，此燈號就會點亮"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_003,
                "廢氣排放系統",
                "如果此燈號亮起，則可能是因為車輛的廢氣排\n放系統內有故障。請將車輛開到維修中心進行\n檢查。Volvo 建議您向Volvo 授權維修中心請\n求協助。"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_004,
                "ABS 防鎖死煞車系統",
                "如果這個燈號亮起則表示該系統沒有作用。汽車的一般煞車系統繼續運作，但是沒有ABS 功能。\n1. 將車輛停置安全地點，並將引擎熄火。\n2. 重新起動引擎。\n3. 如果此燈號依然點亮，請開到維修中心檢查ABS 系統。Volvo 建議您向Volvo 授權維修中心請求協助。"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_005,
                "後霧燈",
                "本符號會在打開後霧燈時亮起"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_006,
                "穩定系統",
                "一閃爍燈號表示穩定系統運作中。\n如果燈號一直亮著而非閃爍，則系統有故障"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_007,
                "遠光燈亮起",
                "在遠光燈開啟或閃爍時，該燈號會亮起"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_008,
                "Start/Stop 系統",
                "Start/Stop 當以鑰匙起動引擎時， 功能會自動啟動。\n在綜合儀錶板中，該功能的符號會亮起以提醒駕駛人，且On/Off（開/關）按鍵燈也會亮起。"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_009,
                "標準定速巡航控制",
                "標準定速巡航控制以手動選取"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_010,
                "主動式定速巡航控制",
                ""
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_011,
                "前向雷達感知器",
                "主動式定速巡航控制系統暫時關閉\n雷達感知器被擋住因此無法監測到其他車輛，例如當雷達感知器前方積存大量雨水或泥漿時。"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_012,
                "前向鐳射感知器",
                "鐳射感知器因為有某物阻擋住而暫時無法運作。\n• 移除阻擋感知器的物體，並/或清潔感知器前面的擋風玻璃。"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_013,
                "車距警告及撞擊警示系統",
                "距離警告與具自動煞車功能的撞擊警示系統完全或部分關閉。\n如果此訊息持續出現，請將車輛開到維修中心。我們建議您聯絡Volvo 授權維修中心"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_014,
                "ABL 系統故障",
                "此系統已關閉。如果此訊息持續出現，請將車輛開到維修中心。Volvo 建議您聯絡Volvo 授權維修中心"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_015,
                "駕駛人警示控制\n停車休息時間已到",
                "通知駕駛人\n- 綜合儀錶板上相關的符號會同時亮起。如果駕駛能力未提高，此警告過一段時間會重複。\n建議駕駛者停車休息"
        ));
        // This entry has the same two strings as the one above; only its icon resource differs, so
        // the grid shows two cells with the same text.
        this.normalLights.add(new Light(R.drawable.icon_light_normal_016,
                "駕駛人警示控制\n停車休息時間已到",
                "通知駕駛人\n- 綜合儀錶板上相關的符號會同時亮起。如果駕駛能力未提高，此警告過一段時間會重複。\n建議駕駛者停車休息"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_017,
                "雨滴感知器",
                "雨滴感知器根據擋風玻璃上偵測到的水量，自動開始作動擋風玻璃雨刷。雨滴感知器的靈敏度可使用調節環進行調整。"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_018,
                "主動式遠光燈",
                "主動式遠光燈（Active High Beam-AHB）是一種會利用位於檔風玻璃頂端之攝影機感知器偵測來車頭燈或前車後車燈，並據以將遠光燈切換成近光燈的功能。本功能也會考量到路燈。"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_019,
                "Start/Stop 系統",
                "引擎已可自動起動 - 正等著駕駛人踏下煞車踏板或離合器踏板"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_020,
                "Start/Stop 系統",
                "引擎已可自動起動 - 正等著駕駛人踏下離合器踏板\n引擎已可自動起動 - 正等著駕駛人踏下煞車踏板\n引擎已可自動起動 - 正等著駕駛人踏下煞車踏板或離合器踏板"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_021,
                "Start/Stop 系統",
                "在未放開離合器的情況下打入檔位 - 離開該檔位並將排檔桿打入空檔"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_022,
                "車道偏離警示系統",
                "此系統已關閉。\n• 如果此訊息持續出現，請將車輛開到維修中心。我們建議您聯絡Volvo 授權維修中心。"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_023,
                "引擎缸體加熱器及乘客室加熱器",
                "當加熱器已啟動時，顯示幕內的加熱符號會亮起"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_024,
                "引擎預熱裝置（柴油）",
                "引擎預熱時這個燈號亮起。預熱功能主要會在\n溫度過低時運作"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_025,
                "已啟動的計時器",
                "類比綜合儀錶板內啟用之計時器的\n專用符號"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_026,
                "低電瓶電量",
                "與引擎缸體加熱器及乘客室加熱器一起出現\n加熱器已被汽車電子控制裝置關閉，以便節約電力，有利於起動引擎"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_027,
                "加油蓋口位置",
                "在綜合儀錶板的顯示幕中，符號上的\n箭頭會指出汽車的加油蓋位於哪一\n側"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_028,
                "穩定系統，跑車模式",
                "跑車模式可給您更有活力的駕駛體驗。負責偵\n測加速踏板、方向盤動態、轉彎等項目的系統\n會比平常駕駛時更為活躍，且在汽車後方部位\n在控制下打滑到一定程度後才會介入並穩定汽\n車。"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_029,
                "乘客座防護氣囊，已關閉",
                "乘客座防護氣囊系統關閉"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_030,
                "油箱液位低",
                "當此燈號亮起時，表示燃油箱內的油位低，請儘快加油。"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_031,
                "左方向燈",
                "啟用時閃爍"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_032,
                "右方向燈",
                "啟用時閃爍"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_033,
                "主動式定速巡航控制",
                "時間間隔"
        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_034,
                "主動式定速巡航控制",
                "主動式定速巡航控制可以允許時間間隔明顯變化，以便本汽車可以平穩而舒適地跟隨前面的車輛。"

        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_035,
                "車道偏離警示系統",
                "• 車道偏離警示系統（LDW）有白色邊線－\n本功能啟用中，且偵測/「看到」單側或\n兩側的邊線。\n• 車道偏離警示系統（LDW）有灰色邊線－\n本功能啟用中，但沒偵測到左側或右側邊\n線。\n或者\n• 車道偏離警示系統（LDW）有灰色邊線－\n由於速度低於時速 65 公里，本功能處於\n待機模式。\n• 車道偏離警示系統（LDW）沒有邊線－本\n功能已關閉。"

        ));
        this.normalLights.add(new Light(R.drawable.icon_light_normal_036,
                "已啟動的計時器",
                "數位綜合儀錶板內啟用之計時器的專用符號"
        ));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, because findViewById searches this content
        // view.
        setContentView(R.layout.lights_page);
        // findViews, initial and setListeners are BaseActivity hooks. Each override calls its
        // super version first and then does its own work.
        findViews();
        initial();
        setListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();
        // These ids must exist in lights_page. If one is missing, the field stays null and initial
        // or setListeners fails when it uses that view.
        redLight = (TextView) findViewById(R.id.redLight);
        normalLight = (TextView) findViewById(R.id.normalLight);
        list = (RecyclerView) findViewById(R.id.list);
    }

    @Override
    protected void initial() {
        super.initial();
        setNavBackBtn();
        setNavTitle("警示燈號資訊");

        // Sets the red tab as selected at startup, to match the red list that the adapter receives
        // a few lines below.
        redLight.setSelected(true);

        // The span count of 3 sets the column count. For example, nine red entries make three
        // rows, and 36 normal entries make twelve rows.
        gridLayoutManager = new GridLayoutManager(activity, 3);
        list.setLayoutManager(gridLayoutManager);
        // One adapter serves both tabs. Switching tabs only swaps its data list, and the
        // RecyclerView and its layout manager stay the same.
        lightAdapter = new LightAdapter(activity);
        list.setAdapter(lightAdapter);
        // The red list is the first content shown, which is why the red tab was marked selected
        // above.
        lightAdapter.setDatas(redLights);
        // Tells the RecyclerView to rebind its cells to the list that was just set.
        lightAdapter.notifyDataSetChanged();

    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // The two tab handlers mirror each other. Each clears the other tab, selects itself, and
        // points the adapter at its own list. Tapping the tab that is already active just sets the
        // same state again.
        redLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalLight.setSelected(false);
                redLight.setSelected(true);

                // Swaps in the red list and refreshes the grid. Rows from the previous list are
                // redrawn with red entries.
                lightAdapter.setDatas(redLights);
                lightAdapter.notifyDataSetChanged();
            }
        });
        normalLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection flags are updated before the data swap, so the tab highlight and
                // the grid content change in the same click.
                normalLight.setSelected(true);
                redLight.setSelected(false);

                // After this call, item positions refer to normalLights. Position 0 now means
                // icon_light_normal_001 rather than icon_light_red_001.
                lightAdapter.setDatas(normalLights);
                lightAdapter.notifyDataSetChanged();
            }
        });

        // The item listener is attached to the RecyclerView once. It works for both tabs because
        // it reads the entry from the adapter at click time, not from a captured list.
        ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener(){
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes into whichever list the adapter holds when the tap happens.
                // For example, position 2 gives the third red entry on the red tab and the third
                // normal entry on the other tab.
                Light light = lightAdapter.getData(position);
                Intent intent = new Intent(activity, LightPage.class);
                // The Light is passed under the key LIGHT, which LightPage must read with the same
                // key. Intent.putExtra only accepts an object here if Light is Serializable or
                // Parcelable.
                intent.putExtra("LIGHT", light);
                startActivity(intent);
            }
        });
    }
}

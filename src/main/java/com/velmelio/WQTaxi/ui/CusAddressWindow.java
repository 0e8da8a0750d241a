/*
 * Shows a full-screen address picker as a popup, where typing in the address field asks the
 * presenter for place results in the current city and lists them. For start and end choices, a
 * header adds home, company and collection shortcuts. A second mode swaps the result list for a
 * city list with a letter index and a filter field, and picking a city reruns the search there.
 * The presenter answers through loadCommon, loadAddress and processData, and those callbacks fill
 * the shared mDatas, model and cityList. Chosen locations go to the ICusAddressData listener,
 * after which the window closes.
 */
package com.velmelio.WQTaxi.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.BaseAdapter;
import com.velmelio.WQTaxi.base.ExtrasContacts;
import com.velmelio.WQTaxi.base.RVHFEBaseAdapter;
import com.velmelio.WQTaxi.base.ViewHolder;
import com.velmelio.WQTaxi.bean.AddressListModel;
import com.velmelio.WQTaxi.bean.CityListModel;
import com.velmelio.WQTaxi.bean.LocationModel;
import com.velmelio.WQTaxi.bean.SimplePoiItem;
import com.velmelio.WQTaxi.mvp.contacts.ICusAddressContacts;
import com.velmelio.WQTaxi.mvp.present.CusAddressPresent;
import com.velmelio.WQTaxi.mvp.view.activity.CollectionActivity;
import com.velmelio.WQTaxi.ui.quickindex.PinyinUtils;
import com.velmelio.WQTaxi.ui.quickindex.QuickAdapter;
import com.velmelio.WQTaxi.ui.quickindex.QuickIndexBar;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.ToastUtil;
import com.velmelio.WQTaxi.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CusAddressWindow extends PopupWindow implements ICusAddressContacts.ICusAddressView, ExtrasContacts {

    EditText edQuery;
    EditText edAddress;
    TextView tvCity;
    TextView tvCancel;
    LinearLayout llCity;
    RecyclerView rvAddress;
    private QuickIndexBar quickIndex;
    private Activity mContext;
    private ListView lvAll;
    private TextView tvCenter;
    private LinearLayout llHome, llCollection, llCompany;
    private AddressListModel model;
    private TextView tvHome, tvCollection, tvCompany;
    private ArrayList<PoiItem> mDatas = new ArrayList<>();
    private RVHFEBaseAdapter adapter;
    private RelativeLayout rlCity;
    private int type = 2; //1 出发地点 2 目的地 3 家庭 4 公司 5 收藏
    private String currentCity;
    private ArrayList<CityListModel.ListBean> cityList = new ArrayList<>();
    private ArrayList<CityListModel.ListBean> searchList = new ArrayList<>();
    private ArrayList<CityListModel.ListBean> currList = new ArrayList<>();
    private ArrayList<PoiItem> historyList = new ArrayList<>();
    /**
     * Number of leading rows in mDatas that are saved history entries, which convert() draws with
     * the history icon.
     */
    private int historySize = 0;
    private QuickAdapter quickAdapter;
    /**
     * True while a text search is waiting for results, so new keystrokes don't start another
     * search.
     */
    private boolean isQueryAddress = false;
    /**
     * Text sent with the pending search; loadAddress compares it with the field to see whether the
     * user typed more meanwhile.
     */
    private String queryAddress;
    private Handler mHandler = new Handler();
    /**
     * When set, start and end windows begin with a reverse geocode of this point instead of a text
     * search.
     */
    private LatLonPoint latLonPoint;
    protected ICusAddressData listener;
    protected CusAddressPresent mPresenter;

    public CusAddressWindow(Activity context, int type, int height, int width) {
        super(width, height);
        this.mContext = context;
        this.type = type;
        init();
    }

    public CusAddressWindow(Activity context, int type, int height, int width, LatLonPoint latLonPoint) {
        super(width, height);
        this.mContext = context;
        this.type = type;
        this.latLonPoint = latLonPoint;
        init();
    }

    /**
     * This constructor leaves type at its field default of 2.
     */
    public CusAddressWindow(AppCompatActivity context, int height, int width) {
        super(width, height);
        this.mContext = context;
        init();
    }

    /**
     * Before Lollipop, clipping is turned off and the window is shifted down by 25 dp. On later
     * versions it is placed at the origin.
     */
    public void show(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.setClippingEnabled(false);
            this.showAtLocation(view, Gravity.NO_GRAVITY, 0, Utils.dip2px(view.getContext(), 25));
        } else {
            this.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Focusable plus INPUT_METHOD_NEEDED lets the edit fields receive keyboard input. History is
     * read before loadData so the first results can be prefixed with it. loadView must run before
     * loadData, because loadData reads tvCity and edAddress.
     */
    private void init() {
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.setOutsideTouchable(true);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 设置键盘弹起对话框弹出
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setAnimationStyle(R.style.popup_anim_style);
        View view = LayoutInflater.from(mContext).inflate(R.layout.cus_address_window, null);
        initHistoryData();
        loadView(view);
        loadData();
        initData();
        //设置PopupWindow的View
        this.setContentView(view);
        // The city header is added before getCityList sets the ListView adapter, the order
        // ListView expects for header views.
        initCityHead();
        initQuickBar();
        getCityList();
    }

    private void initHistoryData() {
        // History count is set here. convert() uses historySize to give the first historySize
        // rows the history icon; loadAddress sets it to 0 once historyList is cleared.
        if (this.type == ExtrasContacts.SELECT_END || type == ExtrasContacts.HOME_ADDRESS || type == ExtrasContacts.COMPANY_ADDRESS) {
            SimplePoiItem simplePoiItem = new SimplePoiItem();
            ArrayList<PoiItem> poiItems = simplePoiItem.getPoiItemFromSP(mContext);
            // With no saved items, history stays empty and historySize stays 0.
            if (poiItems != null) {
                historyList.addAll(poiItems);
                historySize = historyList.size();
            }
        }
    }

    /**
     * Style 1 restores the popup animation, 0 removes it, and any other value is ignored; update()
     * applies the change to a window already showing.
     */
    public void setAnimation(int style) {
        if (style == 1) {
            this.setAnimationStyle(R.style.popup_anim_style);//这里也可以自己定义动画
            update();
        } else if (style == 0) {
            setAnimationStyle(0);
            update();
        }
    }

    /**
     * Start and end windows also load the common addresses. The other three address types only
     * search, and any other type loads nothing. The field is still empty here, so the first search
     * uses empty text. An empty cached city leaves the city label as laid out.
     */
    private void loadData() {
        currentCity = CacheUtils.getString(mContext, "CITY", "");
        if (!TextUtils.isEmpty(currentCity)) {
            tvCity.setText(currentCity);
        }
        mPresenter = new CusAddressPresent(mContext, this);
        if (this.type == ExtrasContacts.SELECT_START || this.type == ExtrasContacts.SELECT_END) {
            mPresenter.loadCommon();
            if (latLonPoint != null) {
                mPresenter.loadRegeocodeQuery(latLonPoint);
            } else {
                mPresenter.loadAddress(currentCity, edAddress.getText().toString());
            }
        } else if (this.type == ExtrasContacts.HOME_ADDRESS || this.type == ExtrasContacts.COMPANY_ADDRESS || this.type == ExtrasContacts.ADD_ADDRESS) {
            mPresenter.loadAddress(currentCity, edAddress.getText().toString());
        }
    }

    public void setListener(ICusAddressData listener) {
        this.listener = listener;
    }

    @Override
    public ICusAddressData getListener() {
        return listener;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * 收藏地址返回：如同家和公司，交给监听后关闭窗口
     */
    public void loadCollection(LocationModel model) {
        // Requires setListener to have been called first.
        listener.load(type, model);
        dismiss();
    }

    /**
     * The adapter reads mDatas directly, so every change to that list needs a notify call.
     */
    private void initData() {
        rvAddress.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new RVHFEBaseAdapter(mDatas, R.layout.cus_rv_item) {
            @Override
            public void convert(VH holder, Object o, final int position) {
                // Rows below historySize are history entries, e.g. with 3 saved items, positions 0
                // to 2 get the history icon.
                if (position < historySize) {
                    holder.setImageResource(R.id.iv_type, R.mipmap.ic_address_history);
                } else {
                    holder.setImageResource(R.id.iv_type, R.mipmap.ic_address_position);
                }
                holder.setText(R.id.tv_title, mDatas.get(position).getTitle());
                holder.setText(R.id.tv_content, mDatas.get(position).getSnippet());
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row reverse-geocodes that place through the presenter instead
                        // of returning it directly.
                        mPresenter.loadRegeocodeQuery(mDatas.get(position));
                    }
                });
            }
        };
        // The shortcut header exists only for start and end windows, so tvHome, tvCompany and
        // tvCollection stay null for the other types.
        if (type == ExtrasContacts.SELECT_START || type == ExtrasContacts.SELECT_END) {
            View header = LayoutInflater.from(mContext).inflate(R.layout.cus_rv_head, rvAddress, false);
            llHome = (LinearLayout) header.findViewById(R.id.ll_home);
            llCollection = (LinearLayout) header.findViewById(R.id.ll_collection);
            llCompany = (LinearLayout) header.findViewById(R.id.ll_company);
            tvHome = (TextView) header.findViewById(R.id.tv_home);
            tvCollection = (TextView) header.findViewById(R.id.tv_collection);
            tvCompany = (TextView) header.findViewById(R.id.tv_company);
            llHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // model stays null until loadCommon arrives, so an early tap only shows a
                    // loading toast. A missing home entry does nothing.
                    if (model == null) {
                        ToastUtil.showToast(mContext, "加载中,请稍后");
                    } else if (model.data == null) {
                        ToastUtil.showToast(mContext, "暂未设置");
                    } else {
                        AddressListModel.AddressDetailsData homeData = model.data.home;
                        if (homeData != null) {
                            // Latitude and longitude arrive as strings and are parsed to double
                            // here.
                            LocationModel model = new LocationModel(homeData.adr_name, homeData.adr_detail,
                                    Double.parseDouble(homeData.adr_lat), Double.parseDouble(homeData.adr_lon),
                                    homeData.adrProvince, homeData.adrCity, homeData.adrCounty);
                            listener.load(type, model);
                            dismiss();
                        }
                    }
                }
            });
            llCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model == null) {
                        ToastUtil.showToast(mContext, "加载中,请稍后");
                    } else if (model.data == null) {
                        ToastUtil.showToast(mContext, "暂未设置");
                    } else {
                        AddressListModel.AddressDetailsData companyData = model.data.company;
                        if (companyData != null) {
                            LocationModel model = new LocationModel(companyData.adr_name, companyData.adr_detail,
                                    Double.parseDouble(companyData.adr_lat), Double.parseDouble(companyData.adr_lon),
                                    companyData.adrProvince, companyData.adrCity, companyData.adrCounty);
                            listener.load(type, model);
                            dismiss();
                        }
                    }
                }
            });
            llCollection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model == null) {
                        ToastUtil.showToast(mContext, "加载中,请稍后");
                    } else if (model.data == null) {
                        ToastUtil.showToast(mContext, "暂未设置");
                    } else {
                        // The collection list opens as a separate activity, started for a result
                        // with the CHOOSE_COLLECTION_ADDRESS request code.
                        mContext.startActivityForResult(new Intent(mContext, CollectionActivity.class), CHOOSE_COLLECTION_ADDRESS);
                    }
                }
            });
            adapter.addHeaderView(header);
        }
        rvAddress.addItemDecoration(new CusDecoration());
        rvAddress.setAdapter(adapter);
    }

    private void loadView(View view) {
        edQuery = (EditText) view.findViewById(R.id.ed_query);
        edAddress = (EditText) view.findViewById(R.id.ed_address);
        tvCity = (TextView) view.findViewById(R.id.tv_city);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        llCity = (LinearLayout) view.findViewById(R.id.ll_city);
        rvAddress = (RecyclerView) view.findViewById(R.id.rv_address);
        lvAll = (ListView) view.findViewById(R.id.lv_all);
        rlCity = (RelativeLayout) view.findViewById(R.id.rl_city);
        quickIndex = (QuickIndexBar) view.findViewById(R.id.quickIndex);
        tvCenter = (TextView) view.findViewById(R.id.tv_center);

        // Types not listed keep the layout's hint.
        switch (type) {
            case ExtrasContacts.SELECT_START:
                edAddress.setHint("您要从哪出发");
                break;
            case ExtrasContacts.SELECT_END:
                edAddress.setHint("您要去哪儿");
                break;
            case ExtrasContacts.HOME_ADDRESS:
                edAddress.setHint("设置家的地址");
                break;
            case ExtrasContacts.COMPANY_ADDRESS:
                edAddress.setHint("设置公司地址");
                break;
            case ExtrasContacts.ADD_ADDRESS:
                edAddress.setHint("设置收藏地址");
                break;
        }
        edAddress.requestFocus();

        edAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke empties the list and shows the loading state, unless a search is
                // still pending. If the list was already empty, only row 0 is refreshed, since it
                // holds the loading or empty state.
                if (!isQueryAddress) {
                    if (adapter != null) {
                        int size = mDatas.size();
                        mDatas.clear();
                        adapter.showLoadOrEmpty(RVHFEBaseAdapter.STATE_LOADING);
                        if (size > 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemChanged(0);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A new search starts only when none is pending and a city is known. Text typed
                // during a pending search is picked up in loadAddress.
                if (!isQueryAddress && !TextUtils.isEmpty(currentCity)) {
                    isQueryAddress = true;
                    String text = edAddress.getText().toString();
                    queryAddress = text;
                    mPresenter.loadAddress(currentCity, text);
                }
            }
        });
        edQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cities whose name contains the trimmed text are kept, and empty text restores
                // the full list. currList is filled in place because quickAdapter holds that same
                // list.
                String trim = charSequence.toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    currList.clear();
                    currList.addAll(cityList);
                } else {
                    currList.clear();
                    searchList.clear();
                    for (CityListModel.ListBean model : cityList) {
                        if (model.area_name.contains(trim)) {
                            searchList.add(model);
                        }
                    }
                    currList.addAll(searchList);
                }
                // quickAdapter is created only after the city list loads; typing earlier than
                // that has no list to refresh yet.
                if (quickAdapter != null) {
                    quickAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the address field returns from city mode to address mode.
                    initAddress();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        llCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCity();
            }
        });
    }

    /**
     * City mode hides the city button and results, and shows the city list with its filter field.
     */
    private void initCity() {
        llCity.setVisibility(View.GONE);
        rvAddress.setVisibility(View.GONE);
        rlCity.setVisibility(View.VISIBLE);
        edQuery.setVisibility(View.VISIBLE);
        edQuery.requestFocus();
    }

    public void initAddress() {
        edQuery.setVisibility(View.GONE);
        llCity.setVisibility(View.VISIBLE);
        rlCity.setVisibility(View.GONE);
        rvAddress.setVisibility(View.VISIBLE);
        edAddress.requestFocus();
    }

    /**
     * The model is stored even when data is null, so later shortcut taps report "not set" instead
     * of "loading". The first collection entry labels the collection shortcut. Home and company
     * labels change only when a name is present.
     */
    @Override
    public void loadCommon(AddressListModel model) {
        this.model = model;
        if (model.data == null) {
            return;
        }
        if (model.data.pageList != null && model.data.pageList.size() > 0) {
            AddressListModel.AddressDetailsData addressDetailsData = model.data.pageList.get(0);
            tvCollection.setText(addressDetailsData.adr_name);
        }

        AddressListModel.AddressDetailsData homeData = model.data.home;
        if (homeData != null) {
            if (!TextUtils.isEmpty(homeData.adr_name)) {
                tvHome.setText(homeData.adr_name);
            }
        }
        AddressListModel.AddressDetailsData companyData = model.data.company;
        if (companyData != null) {
            if (!TextUtils.isEmpty(companyData.adr_name)) {
                tvCompany.setText(companyData.adr_name);
            }
        }
    }

    @Override
    public void loadAddress(List<PoiItem> list) {
        // Example: 3 history items plus 10 results give 13 rows with historySize 3. The next
        // search finds historyList empty, so it sets historySize to 0 and shows only results.
        mDatas.clear();
        // Saved history is shown once, ahead of the first search results, and is then cleared.
        // Later searches show only results, and historySize is then 0.
        if (historyList != null && historyList.size() > 0) {
            mDatas.addAll(historyList);
            historyList.clear();
        } else {
            historySize = 0;
        }
        mDatas.addAll(list);
        // No history and no results shows the empty state.
        if (mDatas.size() == 0) {
            adapter.showLoadOrEmpty(RVHFEBaseAdapter.STATE_EMPTY);
        } else {
            adapter.showLoadOrEmpty(RVHFEBaseAdapter.STATE_LOADING);
            adapter.notifyDataSetChanged();
        }
        // Clearing the flag here lets the next text change start a new search. Text typed while
        // the search was pending is searched now.
        isQueryAddress = false;
        // Example: the search for "ab" is pending while the user types "abc". afterTextChanged
        // skips it, and here "ab" differs from "abc", so a search for "abc" starts at once.
        if (queryAddress != null && !queryAddress.equals(edAddress.getText().toString()) && !TextUtils.isEmpty(currentCity)) {
            isQueryAddress = true;
            queryAddress = edAddress.getText().toString();
            mPresenter.loadAddress(currentCity, queryAddress);
        }
    }

    /**
     * Names longer than 4 characters show as the first 3 plus "...", e.g. a 5-character name
     * becomes 3 characters and "..." while a 4-character name is shown whole. The list is then
     * cleared and the current text is searched in the new city.
     */
    private void setCity(String city) {
        this.currentCity = city;
        if (!TextUtils.isEmpty(currentCity)) {
            if (city.length() > 4) {
                tvCity.setText(currentCity.substring(0, 3) + "...");
            } else {
                tvCity.setText(currentCity);
            }
        }
        if (adapter != null) {
            mDatas.clear();
            adapter.showLoadOrEmpty(RVHFEBaseAdapter.STATE_LOADING);
            adapter.notifyDataSetChanged();
        }
        mPresenter.loadAddress(currentCity, edAddress.getText().toString());
    }

    /**
     * 快速索引栏字母变化时,将城市列表滚动到对应首字母的位置
     */
    private void initQuickBar() {
        quickIndex.setLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void OnLetterChange(String letter) {
                showLetter(letter);
                // Scrolls to the first city whose pinyin starts with the letter. It uses i + 1
                // because the hot-city header occupies ListView position 0. "#" scrolls to the
                // top.
                for (int i = 0; i < cityList.size(); i++) {
                    char c = cityList.get(i).area_pinyin.charAt(0);
                    if (TextUtils.equals(letter, c + "")) {
                        lvAll.setSelection(i + 1); // 选中指定位置的条目
                        break;
                    } else if (TextUtils.equals(letter, "#")) {
                        lvAll.setSelection(0); // 将列表滚动到顶部
                    }
                }
            }
        });
    }

    /**
     * Builds the ListView header with the cached current city and the hot cities.
     */
    private void initCityHead() {
        View headerView = View.inflate(mContext, R.layout.quickindex_hot_head, null);
        MyGridView mgvHot = (MyGridView) headerView.findViewById(R.id.mgv_hot);
        TextView tvCurrent = (TextView) headerView.findViewById(R.id.tv_current);
        RelativeLayout rlCurrent = (RelativeLayout) headerView.findViewById(R.id.rl_current);
        String currentCity = CacheUtils.getString(mContext, "CITY", "");
        if (!TextUtils.isEmpty(currentCity)) {
            tvCurrent.setText(currentCity);
        }
        rlCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current-city row uses its displayed text, which is the cached city when one
                // exists.
                String cityName = tvCurrent.getText().toString().trim();
                setCity(cityName);
                initAddress();
            }
        });

        // 网格选择监听
        mgvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cityName = null;
                // Positions map to full city names, while the grid shows short labels from
                // listHots, so the two orders must stay matched.
                switch (position) {
                    case 0:
                        cityName = "北京市";
                        break;
                    case 1:
                        cityName = "上海市";
                        break;
                    case 2:
                        cityName = "广州市";
                        break;
                    case 3:
                        cityName = "深圳市";
                        break;
                    case 4:
                        cityName = "天津市";
                        break;
                }
                setCity(cityName);
                initAddress();
            }
        });
        // 热门城市
        ArrayList<String> listHots = new ArrayList<String>();
        listHots.add("北京");
        listHots.add("上海");
        listHots.add("广州");
        listHots.add("深圳");
        listHots.add("天津");
        // 热门城市适配器
        BaseAdapter<String> adapter = new BaseAdapter<String>(mContext, R.layout.item_quickindex_hot, listHots) {
            @Override
            protected void convert(ViewHolder holder, int position, String item) {
                holder.setText(R.id.tv_hot, item);
            }
        };
        // 设置适配器
        mgvHot.setAdapter(adapter);
        // 添加ListView的头部
        lvAll.addHeaderView(headerView);
    }

    @Override
    public void loadCity() {
    }

    /**
     * A cached city list is parsed with Gson under the key "CITY_LIST". Without one, the presenter
     * is asked to load it.
     */
    protected void getCityList() {
        String cityList = CacheUtils.getString(mContext, "CITY_LIST", "");
        if (!TextUtils.isEmpty(cityList)) {
            Gson gson = new Gson();
            CityListModel model = gson.fromJson(cityList, CityListModel.class);
            processData(model);
        } else {
            mPresenter.loadCityList();
        }
    }

    @Override
    public void processData(CityListModel model) {
        // These names start with characters that have more than one reading, so their pinyin is
        // fixed here instead of computed. The letter index relies on the first pinyin character.
        if (model.data.list != null) {
            for (CityListModel.ListBean city : model.data.list) {
                switch (city.area_name) {
                    case "重庆市":
                        city.area_pinyin = "CHONGQINGSHI";
                        break;
                    case "长春市":
                        city.area_pinyin = "CHANGCHUNSHI";
                        break;
                    case "长沙市":
                        city.area_pinyin = "CHANGSHASHI";
                        break;
                    case "长治市":
                        city.area_pinyin = "CHANGZHISHI";
                        break;
                    default:
                        city.area_pinyin = PinyinUtils.getPinyin(city.area_name);
                        break;
                }
            }
            // Sorting uses ListBean's natural ordering. currList starts as the full sorted list
            // and is shared with quickAdapter, which stays null if the model has no list.
            cityList.addAll(model.data.list);
            Collections.sort(cityList);
            currList.addAll(cityList);
            quickAdapter = new QuickAdapter(mContext, currList);
            quickAdapter.setChooseCallBack(new QuickAdapter.ChooseCallBack() {
                @Override
                public void doResult(String cityName) {
                    setCity(cityName);
                    initAddress();
                }
            });
            lvAll.setAdapter(quickAdapter);
        }
    }

    @Override
    public void loadRegeocodeQuery(PoiItem poiItem) {
    }

    /**
     * Clearing earlier callbacks means only the latest letter's hide runs, 1 second after the last
     * change.
     */
    protected void showLetter(String letter) {
        tvCenter.setText(letter);
        tvCenter.setVisibility(View.VISIBLE);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvCenter != null) {
                    tvCenter.setVisibility(View.GONE); // 将展示字母隐藏
                }
            }
        }, 1000);
    }

    /**
     * Receives the window's type and the chosen location.
     */
    public interface ICusAddressData {
        void load(int type, LocationModel model);
    }
}

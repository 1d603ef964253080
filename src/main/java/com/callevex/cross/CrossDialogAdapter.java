/*
 * Shows a shuffled list of cross-promotion entries in a RecyclerView that scrolls endlessly, and
 * handles taps on them. The constructor copies the entries from HttpjsonUtils.getDataPlay() and
 * gives each one a "state" flag set to false. getItemCount reports Integer.MAX_VALUE, and
 * onBindViewHolder maps every position back onto the list by modulo, so the entries repeat. A tap
 * sets that entry's flag, which hides its marker, and then acts on jumpData.detailType: it opens a
 * scheme link, opens CrossWebActivity, launches the installed package, or asks the server for a
 * download link through getDownloadLink.
 */
package com.callevex.cross;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.game.main.CmgameApplication;
import com.callevex.util.Utils;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.HttpReqUtils;
import com.xy.httpreq.HttpjsonUtils;
import com.xy.utils.AES;
import com.xy.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrossDialogAdapter extends RecyclerView.Adapter<CrossDialogAdapter.CrossViewHolder> {

    private Context context;
    /**
     * Entries in display order. Each is the JSONObject from the data array, changed in place to
     * carry the "state" flag.
     */
    private List<JSONObject> list = new ArrayList<>();
    private JSONArray jsonArray;
    /**
     * Replaced by "baseUrl" from the recommend data in the constructor. Image URLs are formed as
     * baseurl plus the entry's "uri".
     */
    private String baseurl = "http://image.example/";
    /**
     * One map is kept for every download request, and each request overwrites the same three keys.
     */
    private Map<String, String> map = new HashMap<>();
    private OnItemclick onItemclick;
    /**
     * Chooses which item layout to inflate and is also written into the extend record.
     */
    private String location = "";

    public CrossDialogAdapter(Context context, String location) {
        this.context = context;
        this.location = location;
        try {
            // If this lookup throws, the catch below skips the whole loop, and the list stays
            // empty.
            baseurl = HttpjsonUtils.getInstance().getRecommendGameData().getString("baseUrl");
            jsonArray = HttpjsonUtils.getInstance().getDataPlay();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    if (jsonObject != null) {
                        // false means the entry has not been tapped yet, so its state marker
                        // starts out visible.
                        jsonObject.put("state", false);
                        list.add(jsonObject);
                    }
                }
            }
            if (list != null && list.size() > 0) {
                // The order is shuffled once per adapter instance, so each new adapter can show a
                // different order.
                Collections.shuffle(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CrossViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = null;
        // "banner" and "float" get their own layouts, and any other location gets the views
        // layout. All three must contain the ids that CrossViewHolder looks up.
        if (location.equals("banner")) {
            itemView = LayoutInflater.from(context).inflate(Utils.getLayoutId(context, "adapter_bannercross"), viewGroup, false);
        } else if (location.equals("float")) {
            itemView = LayoutInflater.from(context).inflate(Utils.getLayoutId(context, "adapter_floatcross"), viewGroup, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(Utils.getLayoutId(context, "adapter_viewscross"), viewGroup, false);
        }

        return new CrossViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CrossViewHolder viewHolder, int i) {
        try {
            // Positions wrap around the list. With 5 entries, position 12 binds entry 12 % 5 = 2.
            // With an empty list the modulo throws ArithmeticException, which the outer catch
            // swallows.
            final JSONObject jsonObject = list.get(i % list.size());
            // The marker is shown only while "state" is false.
            viewHolder.stateimg.setVisibility(jsonObject.getBoolean("state") ? View.GONE : View.VISIBLE);
            String urlstr = baseurl + jsonObject.getString("uri");
            Glide.with(context).load(urlstr).into(viewHolder.imageView);
            // A missing jumpData or pkgName throws into the outer catch before any click listener
            // is attached.
            final JSONObject object = jsonObject.getJSONObject("jumpData");
            final String pkgName = object.getString("pkgName");
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps that isFastClick reports as too quick are ignored.
                    if (com.xy.utils.Utils.isFastClick()) {
                        return;
                    }
                    try {
                        // The flag is stored in the shared entry, so later binds of this entry at
                        // any position keep the marker hidden.
                        jsonObject.put("state", true);
                        viewHolder.stateimg.setVisibility(jsonObject.getBoolean("state") ? View.GONE : View.VISIBLE);
                        if (object != null) {
                            String detailType = object.getString("detailType");
                            // For "100", the link is opened only when pkgName is installed, and
                            // nothing happens otherwise. For "201", the link is opened whether or
                            // not the package is installed.
                            if (detailType.equals("100")) {
                                if (com.xy.utils.Utils.isInstallApp(context, pkgName)) {
                                    String schemeUrl = object.getString("link");
                                    if (schemeUrl != null && !schemeUrl.equals("")) {
                                        com.xy.utils.Utils.setSchemeUrl(context, schemeUrl);
                                    }
                                }
                            } else if (detailType.equals("201")) {
                                String schemeUrl = object.getString("link");
                                com.xy.utils.Utils.setSchemeUrl(context, schemeUrl);
                            } else if (detailType.equals("200")) {
                                String linkUrl = object.getString("link");
                                Intent intent = new Intent(context, CrossWebActivity.class);
                                intent.putExtra("link", linkUrl);
                                context.startActivity(intent);
                            } else {
                                // For any other detailType, an installed package is launched
                                // directly. Otherwise a download link is requested from the
                                // server.
                                if (com.xy.utils.Utils.isInstallApp(context, pkgName)) {
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                                    context.startActivity(intent);
                                } else {
                                    // These three keys make up the body of the download-link
                                    // request.
                                    map.put("callerPkgName", context.getPackageName());
                                    map.put("pkgName", pkgName);
                                    map.put("detailType", detailType);
                                    // The request runs asynchronously. The extend record below is
                                    // set right away and does not wait for the response.
                                    getDownloadLink(map);
                                    JSONObject extendRecord = new JSONObject();
                                    extendRecord.put("adid", "" + jsonObject.getInt("id"));
                                    extendRecord.put("gameVersion", "" + DeviceUtils.getAppVersionCode(CmgameApplication.mContext));
                                    extendRecord.put("location", location);
                                    extendRecord.put("targetUniqueGame", "" + jsonObject.getString("targetUniqueGame"));
                                    AdReqUtils.getInstance().setExtendRecord(extendRecord.toString());
                                }
                            }
                            // The callback runs after any branch, but only if no exception was
                            // thrown first.
                            if (onItemclick != null) {
                                onItemclick.Click();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("===========", e.toString() + "==");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request. On success it AES-decodes the body and parses it as JSON, and only when
     * code is 200 with a non-empty msg does it open msg as a scheme link. Parse errors and
     * failures are silently dropped.
     */
    private void getDownloadLink(Map<String, String> map) {
        AdReqUtils.getInstance().getDownloadLink(map, new HttpReqUtils.HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result != null && !"".equals(result)) {
                    String data = AES.decode(result);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getInt("code") == 200) {
                            String link = jsonObject.getString("msg");
                            if (link != null && !"".equals(link)) {
                                com.xy.utils.Utils.setSchemeUrl(context, link);
                            }
                        }
                    } catch (Exception s) {
                    }
                }
            }

            @Override
            public void OnFailure(String error) {
            }
        });
    }

    public void setOnItemclick(OnItemclick onItemclick) {
        this.onItemclick = onItemclick;
    }

    @Override
    public int getItemCount() {
        // Reporting the largest int lets the list scroll on without end, with onBindViewHolder
        // wrapping positions by modulo.
        return Integer.MAX_VALUE;
    }

    /**
     * Looks up the same three ids in whichever layout was inflated for the location.
     */
    public class CrossViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private ImageView stateimg;

        public CrossViewHolder(View view) {
            super(view);
            imageView = view.findViewById(Utils.getfindId(context, "adapter_viewscross_img"));
            textView = view.findViewById(Utils.getfindId(context, "adapter_viewscross_txt"));
            stateimg = view.findViewById(Utils.getfindId(context, "adapter_viewscross_state"));
        }
    }

    /**
     * Notified after a tap on an entry has been handled.
     */
    public interface OnItemclick {
        void Click();
    }
}

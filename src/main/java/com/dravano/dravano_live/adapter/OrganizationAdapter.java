/*
 * Shows a JSONArray of organization objects as rows with a logo, a background image, a name and a
 * country. Tapping a row opens EventOrgProfileActivity, passing organizationId as "memberId", but
 * only when that id is nonzero. Tapping the row's unpromoted control sends an
 * UnPromoteOrganizationTask for the organization. Failure replies, parse errors, task errors and a
 * missing network each show a snackbar. The adapter keeps no state between rows beyond the array
 * and the context.
 */
package com.dravano.dravano_live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dravano.dravano_live.R;
import com.dravano.dravano_live.activity.EventOrgProfileActivity;
import com.dravano.dravano_live.callback.ItemClickListener;
import com.dravano.dravano_live.model.UserSession;
import com.dravano.dravano_live.network.UnPromoteOrganizationTask;
import com.dravano.dravano_live.utils.AppUtils;
import com.dravano.dravano_live.utils.SettingsPrefs;
import com.dravano.dravano_live.utils.StatusCallback;
import com.dravano.dravano_live.viewholder.PromotedEventViewHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationAdapter extends RecyclerView.Adapter<PromotedEventViewHolder> {
    private final JSONArray organizations;
    private final Context context;

    /**
     * Keeps a reference to the caller's array and logs all of its contents at debug level.
     */
    public OrganizationAdapter(Context context, JSONArray organizations, final ItemClickListener listener) {
        this.organizations = organizations;
        this.context = context;
        Log.d("list", organizations.toString());
    }

    @Override
    public PromotedEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PromotedEventViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    /**
     * Sends the request for the given organization id with the saved user. Success means
     * error_type is "200". Unlike EventAdapter, a failure is recognized by a "status" field of
     * "false", not by "result".
     */
    private void toggleFollow(final PromotedEventViewHolder holder, int promotedId) {
        SettingsPrefs preferenceManager = SettingsPrefs.getInstance(context);
        UserSession currentUser = preferenceManager.getUserDetail();

        if (AppUtils.isNetworkAvailable(context)) {
            new UnPromoteOrganizationTask(context, currentUser, promotedId, new StatusCallback() {
                @Override
                public void onResponse(Integer responseCode, String response) {
                    // A null response, an unparseable body and an onError call all show the same
                    // generic message.
                    if (response != null) {
                        try {
                            JSONObject responseEntity = new JSONObject(response);
                            Log.e("follow resp", response);
                            if (responseEntity.optString("error_type").equalsIgnoreCase("200")) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });

                            } else if ("false".equalsIgnoreCase(responseEntity.optString("status"))) {
                                AppUtils.showSnackbar(holder.popularOrgName, responseEntity.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showSnackbar(holder.popularOrgName, "OOPS! something went's wrong");
                        }
                    } else {
                        AppUtils.showSnackbar(holder.popularOrgName, "OOPS! something went's wrong");
                    }
                }

                @Override
                public void onError(String error) {
                    AppUtils.showSnackbar(holder.popularOrgName, "OOPS! something went's wrong");
                }

            }).execute();
        } else {
            AppUtils.showSnackbar(holder.popularOrgName, "Please check intenet connection");
        }
    }


    /**
     * optJSONObject returns null when the index is out of range or the entry is not an object.
     */
    public JSONObject getOrganization(int position) {
        return this.organizations.optJSONObject(position);
    }

    @Override
    public int getItemCount() {
        return organizations.length();
    }

    @Override
    public void onBindViewHolder(final PromotedEventViewHolder holder, int position) {
        SettingsPrefs preferenceManager = SettingsPrefs.getInstance(context);
        UserSession currentUser = preferenceManager.getUserDetail();

        final JSONObject organization = getOrganization(position);
        String logoUrl = organization.optString("organizationPhoto");
        // The background URL is a fixed value that is not read from the organization, so the row
        // depends on the media_bg drawable shown while loading and on failure.
        String bgImageUrl = "gjh";


        RequestCreator logoRequest = Picasso.with(context).load(logoUrl);
        // profile_icon fills in for the logo while it loads and when the load fails.
        logoRequest.placeholder(context.getResources().getDrawable(R.drawable.profile_icon));
        logoRequest.error(context.getResources().getDrawable(R.drawable.profile_icon));
        logoRequest.into(holder.popularOrgProfile);
        RequestCreator bgRequest = Picasso.with(context).load(bgImageUrl);
        bgRequest.placeholder(context.getResources().getDrawable(R.drawable.media_bg));
        bgRequest.error(context.getResources().getDrawable(R.drawable.media_bg));
        bgRequest.into(holder.popularOrgImage);

        holder.popularOrgName.setText(organization.optString("organizationName"));
        holder.popularOrgCountry.setText(organization.optString("organizationCountry"));

        int likeId = organization.optInt("organizationFollowingId");
        String likeStatus = organization.optString("organizationFollowingStatus");
        final int orgId = organization.optInt("organizationId");

        Log.e("event user id: ", orgId + ", acc user id: " + currentUser.getTrack());


        holder.unpromoted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads organizationId again at click time. It gives the same value as orgId.
                toggleFollow(holder, organization.optInt("organizationId"));
            }
        });

        holder.popularOrgRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // optInt gives 0 when the id is missing, so such rows do not open a profile.
                if (orgId != 0) {
                    Intent i = new Intent(context, EventOrgProfileActivity.class);
                    i.putExtra("memberId", orgId);
                    context.startActivity(i);
                }
            }
        });
    }

}

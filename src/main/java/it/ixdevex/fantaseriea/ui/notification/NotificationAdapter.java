package it.ixdevex.fantaseriea.ui.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import it.ixdevex.fantaseriea.App;
import it.ixdevex.fantaseriea.R;
import it.ixdevex.fantaseriea.networking.dtos.SingleNotificationDTO;
import it.ixdevex.fantaseriea.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Seconds;

/**
 * Renders notification rows and reuses recycled row views through a ViewHolder stored in the view
 * tag.
 */
public class NotificationAdapter extends BaseAdapter {

    private Context context;
    List<SingleNotificationDTO> appNotificationDTOList;

    public NotificationAdapter(Context context) {
        this.context = context;
        appNotificationDTOList = new ArrayList<SingleNotificationDTO>();
    }

    public void setDatasource(List<SingleNotificationDTO> appNotificationDTOList) {
        // Keeps the given list itself, not a copy, so clear() empties the caller's list too.
        this.appNotificationDTOList = appNotificationDTOList;
    }

    @Override
    public int getCount() {
        return appNotificationDTOList.size();
    }

    @Override
    public SingleNotificationDTO getItem(int position) {
        return appNotificationDTOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across data changes.
        return position;
    }

    private class ViewHolder {
        ImageView logoIV;
        TextView messageTV;
        TextView timestampTV;
        ImageView unreadBadge;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        SingleNotificationDTO singleNotificationDTO = getItem(position);
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.app_notification_item, null);
            ImageView logoIV = (ImageView) convertView.findViewById(R.id.teamlogo_image);
            TextView messageTV = (TextView) convertView.findViewById(R.id.message_text);
            TextView timestampTV = (TextView) convertView.findViewById(R.id.timestamp_text);
            ImageView badge = (ImageView) convertView.findViewById(R.id.unread_notification_badge);

            holder = new ViewHolder();
            holder.logoIV = logoIV;
            holder.messageTV = messageTV;
            holder.timestampTV = timestampTV;
            holder.unreadBadge = badge;
            convertView.setTag(holder);
        } else {
            // Every holder field is set below on both branches, so a recycled row keeps no text,
            // logo or badge from its previous item.
            holder = (ViewHolder) convertView.getTag();
        }

        DateTime dayNow = new DateTime();
        Date when = DateUtils.getLocalJavaDateFromISO(singleNotificationDTO.getTimestamp());
        DateTime dayWhen = new DateTime(when);
        // Days are the total count, while the smaller units are remainders. For 26h 5m elapsed,
        // days=1, hours=2 and minutes=5, and only "1 day" is shown.
        int days = Days.daysBetween(dayWhen, dayNow).getDays();
        int hours = Hours.hoursBetween(dayWhen, dayNow).getHours() % 24;
        int minutes = Minutes.minutesBetween(dayWhen, dayNow).getMinutes() % 60;
        int seconds = Seconds.secondsBetween(dayWhen, dayNow).getSeconds() % 60;

        // Show only the largest non-zero time unit elapsed since the notification
        String timestampValue = "";
        // A timestamp less than one second old leaves every unit at zero, so the label is empty.
        if (days != 0) {
            // getQuantityString picks the plural form for the count and formats the count into it.
            timestampValue = App.getContext().getResources().getQuantityString(R.plurals.notification_time_lapse_days, days, days);
        } else if (hours != 0) {
            timestampValue = App.getContext().getResources().getQuantityString(R.plurals.notifications_time_lapse_hours, hours, hours);
        } else if (minutes != 0) {
            timestampValue = App.getContext().getResources().getQuantityString(R.plurals.notifications_time_lapse_minutes, minutes, minutes);
        } else if (seconds != 0) {
            timestampValue = App.getContext().getResources().getQuantityString(R.plurals.notifications_time_lapse_seconds, seconds, seconds);
        }

        holder.messageTV.setText(singleNotificationDTO.getMessageText());
        holder.timestampTV.setText(timestampValue);

        // A null image object, a null large URL or an empty large URL falls back to the empty
        // shield. The same shield is shown while Picasso loads.
        if(singleNotificationDTO.getImageUrl()!=null && singleNotificationDTO.getImageUrl().getLarge()!=null && !singleNotificationDTO.getImageUrl().getLarge().equals("")){
            String url = singleNotificationDTO.getImageUrl().getLarge();
            Picasso.with(context).load(url)
                    .resizeDimen(R.dimen.notification_badge_width_height, R.dimen.notification_badge_width_height)
                    .centerInside()
                    .placeholder(R.drawable.scudetto_vuoto)
                    .into(holder.logoIV);
        }else {
            holder.logoIV.setImageResource(R.drawable.scudetto_vuoto);
        }

        if(singleNotificationDTO.getRead()){
            holder.unreadBadge.setVisibility(View.GONE);
        }
        else {
            holder.unreadBadge.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Also calls notifyDataSetChanged, so the ListView drops the rows at once.
     */
    public void clear() {
        appNotificationDTOList.clear();
        notifyDataSetChanged();
    }
}

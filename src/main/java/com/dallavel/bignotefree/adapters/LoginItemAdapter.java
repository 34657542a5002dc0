/*
 * Fills a ListView with LoginItem rows, each showing a title and, when the item is marked
 * expanded, its login and password with copy buttons. getView either inflates a row and caches its
 * child views in a Holder stored as the row's tag, or takes that Holder back from a recycled row.
 * It then writes the item's text, visibility and background and installs fresh click handlers.
 * Each handler forwards to one of four optional callbacks set through the setters, and a callback
 * left null makes its tap do nothing. The list passed to the constructor is used directly, and add
 * and remove change it without calling notifyDataSetChanged, so the caller has to trigger the
 * refresh.
 */
package com.dallavel.bignotefree.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavel.bignotefree.R;
import com.dallavel.bignotefree.models.LoginItem;

import java.util.List;

public class LoginItemAdapter extends BaseAdapter
{
    /**
     * Told of the item under a short tap on the row body.
     */
    public static interface OnSelectedListener
    {
        void select(LoginItem o);
    }
    /**
     * Told of the item and its list position after a long press on the row body.
     */
    public static interface OnLongSelectedListener
    {
        void select(LoginItem o,int position);
    }
    /**
     * Receives the login text of the row whose copy-login button was tapped.
     */
    public static interface OnCopyLogin
    {
        void copyLogin(String login);
    }
    /**
     * Receives the password text of the row whose copy-password button was tapped.
     */
    public static interface OnCopyPass
    {
        void copyPass(String pass);
    }


    List<LoginItem> loginItems;
    Context context;
    OnSelectedListener onSelectedListener;
    OnLongSelectedListener onLongSelectedListener;
    OnCopyLogin onCopyLogin;
    OnCopyPass onCopyPass;
    /**
     * Holder of the row being bound; each getView call overwrites it, so it refers to the current
     * row only while that call runs.
     */
    Holder holder;
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }
    public void setOnLongSelectedListener(OnLongSelectedListener onLongSelectedListener) {
        this.onLongSelectedListener = onLongSelectedListener;
    }
    public void setOnCopyLogin(OnCopyLogin onCopyLogin) {
        this.onCopyLogin = onCopyLogin;
    }
    public void setOnCopyPass(OnCopyPass onCopyPass) {
        this.onCopyPass = onCopyPass;
    }


    public LoginItemAdapter(Context context, List<LoginItem> objects) {

        loginItems = objects;
        this.context=context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        // A row is inflated only when no recycled view is offered; inflating against the parent
        // without attaching lets the parent's layout params apply while ListView adds the row
        // itself.
        if(convertView==null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.login_item, parent, false);
            holder = new Holder(convertView);
            holder.title=(TextView)convertView.findViewById(R.id.title);
            holder.login_ll=(LinearLayout)convertView.findViewById(R.id.login_ll);
            holder.ll=(LinearLayout)convertView.findViewById(R.id.ll);
            holder.login=(TextView)convertView.findViewById(R.id.login);
            holder.pass=(TextView)convertView.findViewById(R.id.pass);
            holder.copyLogin=(ImageView)convertView.findViewById(R.id.b_copy_login);
            holder.copyPass=(ImageView)convertView.findViewById(R.id.b_copy_pass);
            holder.iw_expand=(ImageView)convertView.findViewById(R.id.iw_expand);
            convertView.setTag(holder);
        }
        else
        {
            holder=(Holder)convertView.getTag();
        }
        // the login itself is kept out of the log, as the password is
        Log.d("TAG1","I work with login");
        // Every handler below captures this call's position, so the handlers a recycled row still
        // holds, which point at the item it showed before, are replaced on each bind.
        holder.copyLogin.setOnClickListener(null);
        holder.copyPass.setOnClickListener(null);
        holder.title.setText(loginItems.get(position).getTitle());
        holder.login.setText(loginItems.get(position).getLogin());
        holder.pass.setText(loginItems.get(position).getPass());
        // An isExpand of 0 hides the login block on the colorPass background; any other value,
        // such as 1, shows it on white.
        if(loginItems.get(position).getIsExpand()==0){
            holder.login_ll.setVisibility(View.GONE);
            holder.ll.setBackgroundColor(context.getResources().getColor(R.color.colorPass));
        }else{
            holder.login_ll.setVisibility(View.VISIBLE);
            holder.ll.setBackgroundColor(context.getResources().getColor(android.R.color.white));

        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSelectedListener!=null){
                    onSelectedListener.select(loginItems.get(position));
                }
            }
        });
        holder.ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onLongSelectedListener!=null){
                    onLongSelectedListener.select(loginItems.get(position),position);
                }
                // Returning true even with no listener consumes the long press, so no short click
                // fires after it.
                return true;
            }
        });
        holder.copyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCopyLogin!=null){
                    Log.d("TAG1","I want to copy login");
                    Log.d("TAG1","but I'm copy login");
                    onCopyLogin.copyLogin(loginItems.get(position).getLogin());
                }
            }
        });
        holder.copyPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCopyPass!=null){
                    // the password itself is kept out of the log
                    Log.d("TAG1","I want to copy pass");
                    Log.d("TAG1","but I'm copy pass");
                    onCopyPass.copyPass(loginItems.get(position).getPass());
                }
            }
        });

        return convertView;
    }
    /**
     * Removes the first element equal to o by LoginItem.equals, or nothing if none matches.
     */
    public void remove(LoginItem o){
        loginItems.remove(o);
    }

    public void add(LoginItem o){
        loginItems.add(o);
    }

    @Override
    public int getCount() {
        return loginItems.size();
    }

    @Override
    public LoginItem getItem(int position) {
        return loginItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the ids of all later items change when one is removed.
        return position;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    public static class Holder
    {
        private TextView title;
        private TextView login;
        private TextView pass;
        private ImageView copyLogin;
        private ImageView copyPass;
        private ImageView iw_expand;
        LinearLayout ll;
        LinearLayout login_ll;

        private View row;
        public Holder(View row)
        {
            this.row=row;
        }
    }
}

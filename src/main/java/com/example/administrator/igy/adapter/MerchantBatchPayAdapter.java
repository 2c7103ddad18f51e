/*
 * Drives an editable batch-payment list in which each row holds a phone number, a payee name and
 * an amount, kept in four parallel lists indexed by row position. Binding attaches fresh text
 * watchers to each row's fields. An 11-character phone triggers a server lookup that fills the
 * name and id lists, while the amount watcher keeps entries between 1 and under 1000000 with at
 * most two decimals. Progress goes to the host through the Handler: code 1 when a lookup starts,
 * 200 on lookup success, 0 with the server message on rejection, and 10 when the amount changes.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseAdapter1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.merchant.MerchantBatchPayActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lid.lib.LabelTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantBatchPayAdapter extends BaseAdapter1<MerchantBatchPayAdapter.ViewHolder> {
    /**
     * Cast from the constructor's context, so a context that does not implement the interface
     * makes the constructor throw ClassCastException.
     */
    private final OnClickListener mOnClickListener;
    /**
     * Phone per row; its size is the item count. listname, listMoney and listID are read by the
     * same positions, so each must be at least this long.
     */
    private List<String> mDataList;
    private Context context;
    private String uid;
    /**
     * Reused by every amount check for the latest warning toast.
     */
    private  Toast toast ;
    private List<String> listname;
    private List<String> listMoney;
    private List<String> listID;
    private Handler handler;



    public MerchantBatchPayAdapter(Context context,MerchantBatchPayActivity activity, Handler handler) {
        super(context);
        mOnClickListener = (OnClickListener) context;
        this.context=context;
        this.activity=activity;
        this.handler=handler;
    }

    /**
     * Replaces all four lists together, then refreshes. The lists are held by reference, so edits
     * made in the rows write straight into the caller's lists.
     */
    public void notifyDataSetChanged(List<String> dataList, List<String> listname, List<String> listMoney, List<String>listID){
        mDataList = dataList;
        this.listname=listname;
        this.listMoney=listMoney;
        this.listID=listID;

        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list before the first notifyDataSetChanged means zero rows, so binding never
        // reads the unset lists.
        return mDataList==null?0:mDataList.size();
    }


    public interface OnClickListener{
        void idSize(List<String> idList);
    }

    private MerchantBatchPayActivity activity;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_pay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setData(mDataList.get(position));
        // The label shows a 1-based row number; position 0 shows "1".
        holder.labView.setLabelText(""+(position+1));
        uid = CommonMethod.getUid(context);
        // Each watcher is also stored as its field's tag so that a rebound holder can find and
        // detach the previous row's watcher. Without this, the setText calls below would fire old
        // watchers and write into the old row's slots.
        if (holder.etPhone.getTag() instanceof TextWatcher) {
            holder.etPhone.removeTextChangedListener((TextWatcher)holder. etPhone.getTag());
        }
        if (holder.tvName.getTag() instanceof TextWatcher) {
            holder.tvName.removeTextChangedListener((TextWatcher)holder. tvName.getTag());
        }

        if (holder.etMoney.getTag() instanceof TextWatcher) {
            holder.etMoney.removeTextChangedListener((TextWatcher)holder. etMoney.getTag());
        }

        // The texts are filled while no watcher is attached, so filling them neither starts a
        // lookup nor runs validation.
        holder.etPhone.setText(""+mDataList.get(position));
        holder.tvName.setText(""+listname.get(position));
        holder.etMoney.setText(""+listMoney.get(position));
        // The watchers capture this bind's position and holder, so every list write goes to the
        // slot of the row being bound.
        TextWatcher waPhone=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly 11 characters starts a lookup. Any other length clears the row's
                // phone, id and name, so a partly typed number never keeps an old payee id.
                if (s.toString().length()==11){
                       handler.sendMessage(handler.obtainMessage(1));
                    mDataList.set(position,s.toString());
                    // The phone is stored before posting, so the callback can compare it with what
                    // the holder shows now.
                    OkGo.<String>post(URL.MERCHANTPHONE_URL).params("account",mDataList.get(position))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String json = response.body().toString();
                                    Log.i("onSuccess: ",json);
                                    try {
                                        JSONObject j1 = new JSONObject(json);
                                        // Event "200" means the account exists, and its data
                                        // carries the name and the id.
                                        if (j1.getString("event").equals("200")){
                                            handler.sendMessage(handler.obtainMessage(200));
                                            JSONObject data = j1.getJSONObject("data");
                                            // An empty server name shows a placeholder saying the
                                            // user has no verified real name and payment is
                                            // unaffected. A holder rebound to another row since
                                            // the lookup (its phone field shows that row's phone)
                                            // keeps its views: the name goes to this row's slot.
                                            if (!holder.etPhone.getText().toString().equals(mDataList.get(position))){
                                                listname.set(position,data.getString("name").equals("")?"用户暂未实名(不影响付款)":data.getString("name"));
                                            }else if(data.getString("name").equals("")){
                                                holder.tvName.setText("用户暂未实名(不影响付款)");
                                            }else{
                                                holder.tvName.setText(data.getString("name"));
                                            }

                                            // The id is stored whichever branch handled the name,
                                            // so the row's slot gets the payee even if the holder
                                            // has moved to another row.
                                            listID.set(position,data.getString("id"));

                                        }else{
                                            // The field is emptied only when the holder still
                                            // shows this row's phone. Because the watcher is still
                                            // attached, setText("") re-enters it with length 0,
                                            // and that clears the row's phone, id and name through
                                            // the else branch.
                                            if (holder.etPhone.getText().toString().equals(mDataList.get(position))) holder.etPhone.setText("");
                                            listID.set(position,"");
                                            mDataList.set(position,"");
                                            // Code 0 carries the server's message as the message
                                            // object for the host to show.
                                            handler.sendMessage(handler.obtainMessage(0,j1.getString("message")));
                                            // For a holder still on this row, both the field and
                                            // the slot are now empty, so its name view is cleared.
                                            // A holder rebound to a row with a phone keeps its
                                            // name.
                                            if (holder.etPhone.getText().toString().equals(mDataList.get(position))) holder.tvName.setText("");
                                            listname.set(position,"");

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);

                                }
                            });
                }else {
                    listID.set(position,"");
                    mDataList.set(position,"");
                    // Clearing the name view also fires waName, which writes the empty name into
                    // the slot.
                    holder.tvName.setText("");
                    listname.set(position,"");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        holder.etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });


        // Copies whatever the name field shows into the row's slot after each change, including
        // names set by the lookup.
        TextWatcher waName=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listname.set(position,s.toString());
            }
        };

        //添加输入格式的限制

        TextWatcher wa=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs before the final text settles. Each setText("1") here re-enters this watcher
            // with "1", which passes every check, is stored again and sends code 10.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped here; afterTextChanged stores it and sends code 10.
                if (!s.toString().equals("")){
                    char cc = s.toString().charAt(0);
                    // A leading dot, such as ".5", resets the amount to 1.
                    if (String.valueOf(cc).equals(".")){
                        toast=Toast.makeText(context,"消费金额必须大于1",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        holder.etMoney.setText("1");
                        listMoney.set(position,"1");
                    }else{
                        // Values below 1 reset to 1 (for example "0.5" gives "1"), and values of
                        // 1000000 or more also reset to 1.
                        Double money=Double.parseDouble(holder.etMoney.getText().toString());
                        if (money<1){
                            toast=Toast.makeText(context,"消费金额必须大于1",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                            holder.etMoney.setText("1");
                            listMoney.set(position,"1");
                        }else if (money<1000000){
                            // A leading zero on a value of at least 1, such as "05", resets the
                            // amount to 1.
                            if (String.valueOf(cc).equals("0")){
                                toast=Toast.makeText(context,"第一位数不能是0",Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                                holder.etMoney.setText("1");
                                listMoney.set(position,"1");
                                handler.sendMessage(handler.obtainMessage(10));
                            }else {
                                // Two-decimal limit: for "12.345" the count after the dot is 6 - 1
                                // - 2 = 3, which is more than 2, so the text is cut to "12.34" and
                                // the cursor moves to its end.
                                if (s.toString().contains(".")) {
                                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                        s = s.toString().subSequence(0,
                                                s.toString().indexOf(".") + 3);
                                        holder.etMoney.setText(s);
                                        holder.etMoney.setSelection(s.length());
                                    }
                                }
                                if (s.toString().trim().substring(0).equals(".")) {
                                    s = "0" + s;
                                    holder.etMoney.setText(s);
                                    holder.etMoney.setSelection(2);
                                }

                                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                                    if (!s.toString().substring(1, 2).equals(".")) {
                                        holder.etMoney.setText(s.subSequence(0, 1));
                                        holder.etMoney.setSelection(1);
                                    }else{
                                        listMoney.set(position,holder.etMoney.getText().toString());
                                        handler.sendMessage(handler.obtainMessage(10));
                                    }
                                }else {
                                    // The usual path: the field text becomes the row's amount, and
                                    // code 10 tells the host to recompute.
                                    listMoney.set(position,holder.etMoney.getText().toString());
                                    handler.sendMessage(handler.obtainMessage(10));
                                }

                            }
                        }else{
                            toast=Toast.makeText(context,"单笔必须小于1000000",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0,0);
                            toast.show();
                            holder.etMoney.setText("1");
                            listMoney.set(position,"1");
                            handler.sendMessage(handler.obtainMessage(10));
                        }
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the field text first, so the slot matches the field even after
                // onTextChanged rewrote it. The same bounds are then checked again on the settled
                // text.
                listMoney.set(position,holder.etMoney.getText().toString());
                if (!s.toString().equals("")){
                    char cc = s.toString().charAt(0);
                    if (String.valueOf(cc).equals(".")){
                        toast=Toast.makeText(context,"消费金额必须大于1",Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        holder.etMoney.setText("1");
                        listMoney.set(position,"1");
                    }else{
                        Double money=Double.parseDouble(holder.etMoney.getText().toString());
                        if (money<1){
                            toast=Toast.makeText(context,"消费金额必须大于1",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                            holder.etMoney.setText("1");
                            listMoney.set(position,"1");
                        }else if (money<1000000){
                            listMoney.set(position,holder.etMoney.getText().toString());
                            handler.sendMessage(handler.obtainMessage(10));
                        }else{
                            toast=Toast.makeText(context,"单笔必须小于1000000",Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0,0);
                            toast.show();
                            holder.etMoney.setText("1");
                            listMoney.set(position,"1");
                        }
                    }
                }else {

                    // An empty field keeps "" as the amount stored above and still sends code 10.
                    handler.sendMessage(handler.obtainMessage(10));
                }

            }
        };



        // The watchers are attached only after the fields are filled, which is why filling does
        // not trigger them.
        holder.etPhone.addTextChangedListener(waPhone);
        holder.etPhone.setTag(waPhone);

        holder.tvName.addTextChangedListener(waName);
        holder.tvName.setTag(waName);
        holder.etMoney.addTextChangedListener(wa);
        holder.etMoney.setTag(wa);

    }


    /**
     * Caches the row's label, phone, name and amount views, looked up once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public EditText tvName;
        private final LabelTextView labView;
        private final EditText etPhone;
        private final EditText etMoney;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_item_batch_name);
            labView=itemView.findViewById(R.id.lab_batch_pay);
            etPhone=itemView.findViewById(R.id.et_batch_pay_item_phone);
            etMoney=itemView.findViewById(R.id.et_batch_pay_item_money);
        }

        /**
         * The body is empty; onBindViewHolder sets all the texts itself.
         */
        public void setData(String title) {
        }

    }
}

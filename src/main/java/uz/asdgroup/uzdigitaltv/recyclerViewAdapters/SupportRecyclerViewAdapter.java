/*
 * Builds an expandable list with one group per Question, each holding its description as its only
 * child. After the questions comes one more group whose child is a contact form rather than text.
 * The form is filled from AppPreferences and needs a non-empty name and phone. It then posts a
 * Mobile to the "SendRequest" call of ApiClient, reads an ActionResult through a custom
 * deserializer, shows a toast and, on success, tells the OnRequestSentListener. The form's second
 * button opens MessagingActivity. Tapping the last group does not toggle it open or closed.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.MessagingActivity;
import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.deserializers.ActionResultDeserializer;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.model.ActionResult;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.model.Question;

public class SupportRecyclerViewAdapter extends AbstractExpandableItemAdapter<SupportRecyclerViewAdapter.MyGroupViewHolder, SupportRecyclerViewAdapter.MyChildViewHolder> {

    /**
     * Child view types: TYPE_HEADER marks the form child of the last group and TYPE_CELL marks the
     * text children; group holders are always built as TYPE_CELL.
     */
    final static int TYPE_CELL = 1;
    final static int TYPE_HEADER = 0;
    List<Question> questions;
    Context context;
    List<MyGroupItem> mItems;
    RecyclerViewExpandableItemManager expandableItemManager;
    OnRequestSentListener mListener;

    public void setOnRequestSentListener(OnRequestSentListener listener) {
        this.mListener = listener;
    }

    public SupportRecyclerViewAdapter(Context context, List<Question> questions,
                                      RecyclerViewExpandableItemManager expMgr) {
        // Stable ids work because groups and children take their list index as id, so each group's
        // id is unique.
        this.setHasStableIds(true);
        this.context = context;
        this.questions = questions;
        this.expandableItemManager = expMgr;
        MyGroupItem myGroupItem;
        this.mItems = new ArrayList<>();
        // Runs questions.size() + 1 times, and the pass where i equals the size builds the form
        // group. Two questions give groups 0 and 1 from the questions and group 2 for the form,
        // and each child's id equals its group's index.
        for (int i = 0; i <= questions.size(); i++) {
            if (i != questions.size()) {
                myGroupItem = new MyGroupItem(i, questions.get(i).getTitle());
                myGroupItem.childItem = new MyChildItem(i, questions.get(i).getDescription());
            } else {
                myGroupItem = new MyGroupItem(i, context.getString(R.string.text_view_support_header));
                // The form child's text stays empty; onBindChildViewHolder only sets text for
                // TYPE_CELL children.
                myGroupItem.childItem = new MyChildItem(i, "");
            }
            mItems.add(myGroupItem);
        }
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // Only the child of the last group, the form group, gets the form layout.
        return groupPosition == getGroupCount() - 1 ? TYPE_HEADER : TYPE_CELL;
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mItems.get(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each group has a single child, so childPosition is not needed to find it.
        return mItems.get(groupPosition).childItem.id;
    }

    @Override
    public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_support, parent, false);
        return new MyGroupViewHolder(v);
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_support, parent, false);
                return new MyChildViewHolder(view, viewType);
            case TYPE_CELL:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_support, parent, false);
                return new MyChildViewHolder(view, viewType);
            default:
                return null;
        }
    }

    @Override
    public void onBindGroupViewHolder(MyGroupViewHolder holder, int groupPosition,
                                      int viewType) {
        final MyGroupItem item = mItems.get(groupPosition);
        holder.textView.setText(item.text);
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition,
                                      int childPosition, int viewType) {
        // The form child is not rebound; its fields are filled once, in the holder's constructor.
        if (viewType == TYPE_CELL) {
            final MyChildItem item = mItems.get(groupPosition).childItem;
            holder.textView.setText(item.text);
        }
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition,
                                                   int x, int y, boolean expand) {
        // Returning false for the last group stops a tap on it from expanding or collapsing it.
        return groupPosition != getGroupCount() - 1;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Every group, the form group included, has exactly one child.
        return 1;
    }

    /**
     * Sends the form's name and phone as a Mobile, putting the prefix back on the phone digits
     * that the form showed without it. The call runs asynchronously, and each of its outcomes
     * turns the send button back on.
     */
    private void sendRequest(String name, String phoneNumber, final View btnSend) {
        Mobile mobile = new Mobile();
        mobile.CustomerName = name;
        mobile.PhoneNumber = String.format("+998%s", phoneNumber);
        Call<ResponseBody> call = ApiClient.createService(ApiClient.ApiHelper.class)
                .getData("SendRequest", mobile);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any answer lets the user send again; a sent request closes the form.
                btnSend.setEnabled(true);
                ResponseBody responseBody = response.body();
                if (response.isSuccessful() && responseBody != null) {

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(ActionResult.class, new
                            ActionResultDeserializer());
                    Gson gson = gsonBuilder.create();
                    // Reads the body's character stream with ActionResultDeserializer registered
                    // for ActionResult, then closes the body once parsing is done.
                    ActionResult actionResult = gson.fromJson(responseBody.charStream(),
                            ActionResult.class);
                    responseBody.close();
                    // A null result shows no toast; the button has already been turned back on
                    // above.
                    if (actionResult != null) {
                        // On success the user is told the request went out and the listener is
                        // notified; otherwise the server's own error message is shown for longer.
                        if (actionResult.getResult()) {
                            Toast.makeText(context, context.getString(R.string.request_sent),
                                    Toast.LENGTH_SHORT).show();
                            if (mListener != null)
                                mListener.onRequestSent();
                        } else
                            Toast.makeText(context, actionResult.getErrorMessage(),
                                    Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An unsuccessful HTTP status or an empty body is reported the same way as a
                    // failed connection.
                    Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                btnSend.setEnabled(true);
                Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Maps a position to a question index with the same one-row offset used by the set-top box
     * adapter.
     */
    private Question getItem(int position) {
        return questions.get(position - 1);
    }

    public interface OnRequestSentListener {
        void onRequestSent();
    }

    /**
     * The constructor gives each group an empty placeholder child with id 0, which the adapter
     * constructor replaces right away.
     */
    static class MyGroupItem extends MyBaseItem {

        public MyChildItem childItem;

        public MyGroupItem(long id, String text) {
            super(id, text);
            childItem = new MyChildItem(0, "");
        }
    }

    static class MyChildItem extends MyBaseItem {

        public MyChildItem(long id, String text) {
            super(id, text);
        }

    }

    /**
     * Id and text are final and set only through this constructor.
     */
    abstract static class MyBaseItem {

        public final long id;
        public final String text;

        public MyBaseItem(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    /**
     * One holder class serves group rows, text children and the form child; the view type decides
     * which views are looked up. Holders built with TYPE_CELL find only the text view, and their
     * form fields stay null.
     */
    public abstract class MyBaseViewHolder extends AbstractExpandableItemViewHolder {
        TextView textView;
        Button btnSend, btnSupport;
        EditText etName, etPhone;
        TextInputLayout tilName, tilPhone;

        public MyBaseViewHolder(View v, int viewType) {
            super(v);
            switch (viewType) {
                case TYPE_HEADER:
                    btnSend = (Button) v.findViewById(R.id.btnSend);
                    btnSupport = (Button) v.findViewById(R.id.btnSupport);
                    etName = (EditText) v.findViewById(R.id.etName);
                    etPhone = (EditText) v.findViewById(R.id.etPhone);
                    tilName = (TextInputLayout) v.findViewById(R.id.tilName);
                    tilPhone = (TextInputLayout) v.findViewById(R.id.tilPhone);
                    // Both watchers clear the field's error before any edit, so a "must not be
                    // empty" error goes away as soon as the user types.
                    etName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start,
                                                      int count,
                                                      int after) {
                            tilName.setErrorEnabled(false);
                            tilName.setError(null);
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start,
                                                  int before,
                                                  int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });
                    etPhone.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start,
                                                      int count,
                                                      int after) {
                            tilPhone.setErrorEnabled(false);
                            tilPhone.setError(null);
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before,
                                                  int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    // Removes as many leading characters as the prefix has, whatever they are, so
                    // a stored "+998123" shows as "123"; sendRequest puts the prefix back. An
                    // empty stored phone leaves the field empty.
                    String phone = AppPreferences.getPhone();
                    String number = "";
                    if (!phone.isEmpty()) {
                        number = phone.substring("+998".length());
                    }
                    etPhone.setText(number);
                    etName.setText(AppPreferences.getCustomerName());
                    // Both buttons share one listener that branches on the tapped view's id. Java
                    // runs the field initializer below before this constructor body, so the
                    // listener already exists here.
                    btnSend.setOnClickListener(onClickListener);
                    btnSupport.setOnClickListener(onClickListener);
                    // falls through: the header also looks up the text view
                case TYPE_CELL:
                    textView = (TextView) v.findViewById(R.id.tvText);
                    break;
            }
        }

        /**
         * Built per holder, so it reads this holder's form fields and button.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.btnSend:
                        // Disabled before validation so a second tap can't start another request.
                        // The empty-field branches and the request's answer turn it back on.
                        btnSend.setEnabled(false);
                        String name = etName.getText().toString();
                        String phoneNumber = etPhone.getText().toString();
                        // The name is checked first, so when both fields are empty only the name
                        // error shows; either failed check turns the button back on.
                        if (name.isEmpty()) {
                            tilName.setError(context.getString(R.string.empty));
                            btnSend.setEnabled(true);
                        } else if (phoneNumber.isEmpty()) {
                            tilPhone.setError(context.getString(R.string.empty));
                            btnSend.setEnabled(true);
                        } else {
                            sendRequest(name, phoneNumber, btnSend);
                        }
                        break;
                    case R.id.btnSupport:
                        // Opens the messaging screen from the adapter's context.
                        Intent intent = new Intent(context, MessagingActivity.class);
                        context.startActivity(intent);
                        break;
                }
            }
        };
    }

    /**
     * Always passes TYPE_CELL, so a group row only looks up its text view.
     */
    public class MyGroupViewHolder extends MyBaseViewHolder {
        public MyGroupViewHolder(View v) {
            super(v, TYPE_CELL);
        }
    }

    public class MyChildViewHolder extends MyBaseViewHolder {

        /**
         * Passes the child's view type on, so the form child also gets its form fields and button
         * listeners.
         */
        public MyChildViewHolder(View v, int viewType) {
            super(v, viewType);
        }
    }
}

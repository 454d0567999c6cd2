/*
 * Lists the identity documents of one chosen area as rows with a name, an editable number, an
 * optional validity date and a file icon. Each input carries its IdentityListBean as a tag, and
 * its watcher writes typed text straight into that bean, so the area's bean array is edited in
 * place as the user types. The date watcher checks the year digit by digit, inserts dashes, checks
 * month and day, and on bad input shows a toast and cuts the text back. Clicks on the file icon
 * report the row position through listener; rows of type "hk_credentials" hide the date.
 */
package com.ralnoto.android.linghua.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.android.linghua.R;
import com.ralnoto.android.linghua.bean.AreaBean;
import com.ralnoto.android.linghua.bean.IdentityListBean;
import com.ralnoto.android.linghua.utils.AppUtils;
import com.ralnoto.android.linghua.utils.DateUtils;
import com.ralnoto.android.linghua.view.LostInputEditText;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**身份证件数据适配器
 */
public class IdentityAdapter extends RecyclerView.Adapter<IdentityAdapter.IdentityViewHolder> {
    private Context context;
    private List<AreaBean>areas;//分区列表
    /**
     * Index into areas; both binding and getItemCount read the document array of
     * areas.get(areaIndex).
     */
    private int areaIndex;//选中的分区
    private Set<View> set = new HashSet<View>();

    public IdentityAdapter(Context context, List<AreaBean>areas, int areaIndex) {
        this.context = context;
        this.areas = areas;
        this.areaIndex = areaIndex;
    }

    public IdentityAdapter.OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public void setListener(IdentityAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public IdentityAdapter.IdentityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_identity, parent, false);
        return new IdentityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IdentityViewHolder holder, int position) {
        // The bean is an element of the area's array, so the setters called from the watchers
        // change that array directly.
        IdentityListBean bean = areas.get(areaIndex).getIdentity_list()[position];
        // The watcher reads the bean from the tag at each keystroke, so it writes to whichever
        // document this view shows now.
        holder.numberInput.setTag(bean);
        holder.numberInput.clearFocus();
        // A recycled holder drops the watchers of its previous bind, so each edit runs one.
        holder.numberInput.removeTextChangedListener(holder.numberWatcher);
        holder.numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each keystroke stores the whole current text as the document number.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((IdentityListBean)holder.numberInput.getTag()).setNumber(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.numberInput.addTextChangedListener(holder.numberWatcher);

        holder.dateInput.setTag(bean);
        holder.dateInput.clearFocus();
        // As with the number field, the old date watcher is removed before a new one is added.
        holder.dateInput.removeTextChangedListener(holder.dateWatcher);
        holder.dateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //逐位校验年份
                if (holder.dateInput.getText().toString().length() <= 4) {
                    // Every setText inside this method runs the watcher again on the corrected
                    // text before the outer call goes on, so each trim is itself checked.
                    switch (holder.dateInput.getText().toString().length()) {
                        case 1:
                            // Only "2" passes as the first year digit; any other digit shows a
                            // toast and clears the field, and the nested call with empty text
                            // matches no branch and stores "" as the date.
                            if (Integer.valueOf(holder.dateInput.getText().toString()) > 1 && Integer.valueOf(holder.dateInput.getText().toString()) < 3) {
                            } else {
                                AppUtils.showToastWithRepeat(context, "年份輸入有誤", 1000);
                                holder.dateInput.setText("");
                            }
                            break;
                        case 2:
                            // A first digit other than "2" only shows a toast; otherwise the
                            // second digit must be "0", and "21" is cut back to "2".
                            if (!"2".equals(holder.dateInput.getText().toString().substring(0, 1))) {
                                AppUtils.showToastWithRepeat(context, "年份輸入有誤", 1000);
                            } else if (!"0".equals(holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1))) {
                                AppUtils.showToastWithRepeat(context, "年份輸入有誤", 1000);
                                holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 1) + "");
                            }
                            break;
                        case 3:
                            if ("2".equals(holder.dateInput.getText().toString().substring(0, 1))) {
                                // The third year digit must be at least the current year's third
                                // digit, read from position 2 of the yyyy-MM-dd date; when the
                                // current year's third digit is 2, typing "201" falls back to
                                // "20".
                                if (Integer.valueOf(DateUtils.getCurrentDate("yyyy-MM-dd").substring(2, 3)) <= Integer.valueOf(holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1))) {

                                } else {
                                    AppUtils.showToastWithRepeat(context, "年份輸入有誤", 1000);
                                    holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 2) + "");
                                }
                            }
                            break;
                        case 4:
                            // A fourth digit is rejected only when the third digit equals the
                            // current year's and the fourth is below the current year's fourth
                            // digit; a larger third digit passes because the outer test is false.
                            if ("2".equals(holder.dateInput.getText().toString().substring(0, 1))
                                    && Integer.valueOf(DateUtils.getCurrentDate("yyyy-MM-dd").substring(2, 3)) >= Integer.valueOf(holder.dateInput.getText().toString().substring(2, 3))) {
                                if (Integer.valueOf(DateUtils.getCurrentDate("yyyy-MM-dd").substring(2, 3)) == Integer.valueOf(holder.dateInput.getText().toString().substring(2, 3))
                                        && Integer.valueOf(DateUtils.getCurrentDate("yyyy-MM-dd").substring(3, 4)) > Integer.valueOf(holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1))) {
                                    AppUtils.showToastWithRepeat(context, "年份輸入有誤", 1000);
                                    holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 3) + "");
                                }
                            }
                            break;
                    }
                }
                //自动补全分隔符并校验月份、日期
                if (holder.dateInput.getText().toString().length() > 4 && !"-".equals(holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1)) && holder.dateInput.getText().toString().length() < 6) {
                    if (Integer.valueOf(holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1)) <= 1) {
                        holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 4) + "-" + holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1));
                    } else {
                        holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 4) + "-0" + holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1));
                    }
                } else if (holder.dateInput.getText().toString().length() == 5 && "-".equals(holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1))) {
                    holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 4));
                } else if (holder.dateInput.getText().toString().length() == 7) {
                    // Month "1x" with x above 2 is rejected and cut back to six characters, so
                    // "YYYY-13" becomes "YYYY-1".
                    if ("1".equals(holder.dateInput.getText().toString().substring(5, 6)) && Integer.valueOf(holder.dateInput.getText().toString().substring(6, 7)) > 2) {
                        AppUtils.showToastWithRepeat(context, "月份輸入不正確", 1000);
                        holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 6));
                    }

                    // Month "00" is rejected the same way.
                    if ("0".equals(holder.dateInput.getText().toString().substring(5, 6)) && "0".equals(holder.dateInput.getText().toString().substring(6, 7))) {
                        AppUtils.showToastWithRepeat(context, "月份輸入不正確", 1000);
                        holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 6));
                    }
                } else if (holder.dateInput.getText().toString().length() > 7 && !"-".equals(holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1)) && holder.dateInput.getText().toString().length() < 9) {
                    // The eighth character starts the day: February takes 0 to 2 as a tens digit,
                    // other months 0 to 3, and a larger digit is padded, so "YYYY-02" plus "5"
                    // becomes "YYYY-02-05".
                    if (Integer.valueOf(holder.dateInput.getText().toString().substring(5, 7)) == 2) {
                        if (Integer.valueOf(holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1)) <= 2) {
                            holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 7) + "-" + holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1));
                        } else {
                            holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 7) + "-0" + holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1));
                        }
                    } else {
                        if (Integer.valueOf(holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1)) <= 3) {
                            holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 7) + "-" + holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1));
                        } else {
                            holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 7) + "-0" + holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1));
                        }
                    }
                } else if (holder.dateInput.getText().toString().length() == 8 && "-".equals(holder.dateInput.getText().toString().substring(holder.dateInput.getText().toString().length() - 1))) {
                    holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 7));
                } else if (holder.dateInput.getText().toString().length() == 10) {
                    // A full date whose day exceeds the last day of that year and month, or whose
                    // day is "00", is cut back to nine characters, removing the last day digit.
                    if (DateUtils.getLastDayOfMonth(Integer.valueOf(holder.dateInput.getText().toString().substring(0, 4)), Integer.valueOf(holder.dateInput.getText().toString().substring(5, 7))) < Integer.valueOf(holder.dateInput.getText().toString().substring(8, 10))
                            || ("0".equals(holder.dateInput.getText().toString().substring(8, 9)) && "0".equals(holder.dateInput.getText().toString().substring(9, 10)))) {
                        AppUtils.showToastWithRepeat(context, "日期輸入有誤", 1000);
                        holder.dateInput.setText(holder.dateInput.getText().toString().substring(0, 9));
                    }
                }
                // The field's text, not s: after a setText above, s still holds the text it corrected.
                ((IdentityListBean)holder.dateInput.getTag()).setEffective_date(holder.dateInput.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.dateInput.addTextChangedListener(holder.dateWatcher);

        //姓名
        if (!TextUtils.isEmpty(bean.getName())) {
            holder.nameView.setText(bean.getName());
        } else { holder.nameView.setText(""); }
        //编号
        if (!TextUtils.isEmpty(bean.getNumber())) {
            // The watchers are attached before this setText, so filling the field from the bean
            // runs them and writes the same value back.
            holder.numberInput.setText(bean.getNumber());
        } else { holder.numberInput.setText(""); }
        // For this type only the date row is hidden; the date watcher and its field stay bound.
        if (bean.getType().equals("hk_credentials")) {//港澳通行证没有日期
            holder.dateLayout.setVisibility(View.GONE);
        } else {
            holder.dateLayout.setVisibility(View.VISIBLE);
            //有效期
            if (!TextUtils.isEmpty(bean.getEffective_date()) && !"0000-00-00".equals(bean.getEffective_date())) {
                holder.dateInput.setText(bean.getEffective_date());
            } else { holder.dateInput.setText(""); }
        }
        //文件状态
        if ("1".equals(bean.getFile_status()) || (!TextUtils.isEmpty(bean.getPath()))) {
            holder.fileIcon.setBackground(context.getResources().getDrawable(R.drawable.file_uploaded));
        } else {
            holder.fileIcon.setBackground(context.getResources().getDrawable(R.drawable.file_missing));
        }
        //点击文件图标
        holder.fileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured at this bind, not one looked up at click time.
                    listener.onItemClick(position);
                }
            }
        });

        holder.itemView.setTag(position);
        // An empty listener makes the row clickable while doing nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas.get(areaIndex).getIdentity_list().length;
    }

    class IdentityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private EditText numberInput;
        private LostInputEditText dateInput;
        private ImageView fileIcon;
        private LinearLayout dateLayout;
        /**
         * The watchers are kept on the holder so the next bind can remove exactly the ones it
         * added before.
         */
        private TextWatcher numberWatcher, dateWatcher;

        public IdentityViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_identity);
            numberInput = itemView.findViewById(R.id.et_identity_number);
            dateInput = itemView.findViewById(R.id.et_identity_date);
            fileIcon = itemView.findViewById(R.id.iv_identity_file);
            dateLayout = itemView.findViewById(R.id.ll_identity_date);
        }
    }

}

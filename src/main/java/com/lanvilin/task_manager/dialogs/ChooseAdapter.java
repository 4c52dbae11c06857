/*
 * Lists handbook entities in a RecyclerView and reports which one the user taps. Each row shows a
 * short-text badge in a colored rounded layout plus the full name. Rows whose foId equals the
 * selected filter id get a highlight background. Taps reach this adapter, which reads the entity
 * from the view tag and passes its foId to the explicit SelectListener, or else to the host
 * activity if it implements SelectListener. The list is kept by reference, and ChooseDialog reads
 * it back through getChooseList.
 */
package com.lanvilin.task_manager.dialogs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvilin.task_manager.core.SelectListener;
import com.lanvilin.task_manager.helpers.ShortTextHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;

import java.util.List;

public class ChooseAdapter<T extends CommonHandbookEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Activity activity;
    private List<T> chooseList;
    private ShortTextHelper shortTextHelper;
    private SelectListener selectListener;
    /**
     * When true, rows hide the colored rounded badge; it is set only through the three-argument
     * constructor.
     */
    private boolean isHideRound;

    /**
     * The foId of the highlighted row. It defaults to 0, so until it is set, a row whose foId is 0
     * is highlighted.
     */
    private int selectedFilterId;

    public ChooseAdapter(Activity activity, List<T> chooseList) {
        this.activity = activity;
        this.chooseList = chooseList;
        shortTextHelper = new ShortTextHelper();
    }

    public ChooseAdapter(Activity activity, List<T> chooseList, boolean isHideRound) {
        this.activity = activity;
        this.chooseList = chooseList;
        shortTextHelper = new ShortTextHelper();
        this.isHideRound = isHideRound;
    }


    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public boolean isHideRound() {
        return isHideRound;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.choose_worker_row, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T chooseEntity = chooseList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The logo image is hidden on every bind, and the badge shows the name shortened by
        // ShortTextHelper.
        viewHolder.ivUserLogo.setVisibility(View.GONE);
        viewHolder.tvNamePreview.setText(shortTextHelper.getShortText(chooseEntity.getName()));
        viewHolder.tvUserName.setText(chooseEntity.getName());


        // A color of -1 falls back to the tm_blue resource; any other value is used directly as
        // the badge color.
        if (chooseEntity.getColorInt() == -1){
            viewHolder.roundedLayout.setColor(activity.getResources().getColor(R.color.tm_blue));
        }else {
            viewHolder.roundedLayout.setColor(chooseEntity.getColorInt());
        }
        // The tag carries the entity to onClick, which reads its foId back.
        viewHolder.llChooseWorker.setTag(chooseEntity);
        viewHolder.llChooseWorker.setOnClickListener(this);

        viewHolder.roundedLayout.setVisibility(isHideRound?View.GONE :View.VISIBLE);
        // Both branches set the background because recycled rows keep the previous highlight; 0
        // clears it to transparent.
        if (selectedFilterId == chooseEntity.getFoId()){
            viewHolder.llChooseWorker.setBackgroundColor(activity.getResources().getColor(R.color.tm_task_done));
        }else {
            viewHolder.llChooseWorker.setBackgroundColor(0);
        }
    }

    @Override
    public int getItemCount() {
        return chooseList.size();
    }


    @Override
    public void onClick(View v) {
        // The explicit listener wins. The activity is asked only when no listener was set, and if
        // neither exists the tap is ignored.
        if (selectListener != null) {
            selectListener.onSelect(((CommonHandbookEntity) v.getTag()).getFoId());
        } else if (activity instanceof SelectListener) {
            ((SelectListener) activity).onSelect(((CommonHandbookEntity) v.getTag()).getFoId());
        }

    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivUserLogo;
        private final TextView tvUserName;
        private final TextView tvNamePreview;
        private final RoundedLayout roundedLayout;
        private final RelativeLayout llChooseWorker;

        private ViewHolder(View itemView) {
            super(itemView);
            this.ivUserLogo = (ImageView) itemView.findViewById(R.id.iv_logo_preview);
            this.tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            this.tvNamePreview = (TextView) itemView.findViewById(R.id.tv_preview_text);
            this.roundedLayout = (RoundedLayout) itemView.findViewById(R.id.rl_holder);
            this.llChooseWorker = (RelativeLayout) itemView.findViewById(R.id.ll_choose_worker);
        }
    }

    public List<T> getChooseList() {
        return chooseList;
    }

    /**
     * Takes effect at the next bind; nothing here triggers a refresh.
     */
    public void setSelectedFilterId(int selectedFilterId) {
        this.selectedFilterId = selectedFilterId;
    }
}

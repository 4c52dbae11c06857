/*
 * Holds the settings for one recent-track card and connects them to Epoxy. Fluent setters store
 * values on the RecentTracksModel base class, and the bind, unbind and visibility hooks forward to
 * optional listeners held here. Each data setter calls onMutation() before writing, and addTo
 * records the model's state so handlePreBind and handlePostBind can report a model changed after
 * it was added or during binding. equals and hashCode cover every data field but compare callbacks
 * and listeners only by whether they are set, so Epoxy's diffing treats a new lambda with the same
 * data as unchanged. reset restores default values so the instance can be reused.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks;

import android.view.ViewParent;
import android.graphics.Bitmap;
import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.alvorix.lanvilin.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Generated Epoxy model for a recent track card
 */
public class RecentTracksModel_ extends RecentTracksModel
	implements GeneratedModel<RecentTrackHolder>, RecentTracksModelBuilder {
	/**
	 * Called from handlePostBind after each bind; null means no callback. This listener and the
	 * three below affect equals and hashCode only by being set or unset.
	 */
	private OnModelBoundListener<RecentTracksModel_, RecentTrackHolder> onModelBoundListener_epoxyGeneratedModel;
	private OnModelUnboundListener<RecentTracksModel_, RecentTrackHolder> onModelUnboundListener_epoxyGeneratedModel;
	/**
	 * Both visibility listeners run before the base class handles the event, as the two
	 * onVisibility overrides show.
	 */
	private OnModelVisibilityStateChangedListener<RecentTracksModel_, RecentTrackHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
	private OnModelVisibilityChangedListener<RecentTracksModel_, RecentTrackHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

	/**
	 * The model is added first and then registered for debug checks, which records the controller
	 * and the model's hash code at that moment. Later checks compare against that recorded state.
	 */
	@Override
	public void addTo(EpoxyController controller) {
		super.addTo(controller);
		addWithDebugValidation(controller);
	}

	/**
	 * Runs before the holder is bound. If the hash code now differs from the one recorded in
	 * addTo, a setter ran after the model was added, and the check fails with this message and the
	 * position.
	 */
	@Override
	public void handlePreBind(final EpoxyViewHolder holder,
							  final RecentTrackHolder object, final int position) {
		validateStateHasNotChangedSinceAdded(
			"The model was changed between being added to the controller and being bound.", position);
	}

	/**
	 * The bound listener runs before the check, so a listener that changes this model while it is
	 * being bound is caught and reported with the second message.
	 */
	@Override
	public void handlePostBind(final RecentTrackHolder object, int position) {
		if (onModelBoundListener_epoxyGeneratedModel != null) {
			onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	/**
	 * Storing a listener counts as a mutation because equals and hashCode see whether it is set;
	 * like the other setters, it returns this for chaining.
	 */
	@Override
	public RecentTracksModel_ onBind(
		OnModelBoundListener<RecentTracksModel_, RecentTrackHolder> listener) {
		onMutation();
		this.onModelBoundListener_epoxyGeneratedModel = listener;
		return this;
	}

	/**
	 * The base unbind runs first, and then the listener receives the holder being released.
	 */
	@Override
	public void unbind(RecentTrackHolder object) {
		super.unbind(object);
		if (onModelUnboundListener_epoxyGeneratedModel != null) {
			onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
		}
	}

	@Override
	public RecentTracksModel_ onUnbind(
		OnModelUnboundListener<RecentTracksModel_, RecentTrackHolder> listener) {
		onMutation();
		this.onModelUnboundListener_epoxyGeneratedModel = listener;
		return this;
	}

	/**
	 * The listener sees the new visibility state before the base class handles it.
	 */
	@Override
	public void onVisibilityStateChanged(int visibilityState, RecentTrackHolder object) {
		if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, object);
	}

	@Override
	public RecentTracksModel_ onVisibilityStateChanged(
		OnModelVisibilityStateChangedListener<RecentTracksModel_, RecentTrackHolder> listener) {
		onMutation();
		this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	/**
	 * The percentages and pixel sizes are passed to the listener unchanged, and then to the base
	 * class.
	 */
	@Override
	public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, RecentTrackHolder object) {
		if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
		}
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
	}

	@Override
	public RecentTracksModel_ onVisibilityChanged(
		OnModelVisibilityChangedListener<RecentTracksModel_, RecentTrackHolder> listener) {
		onMutation();
		this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	/**
	 * Like every data setter here, it calls onMutation() before writing through the base setter.
	 * The no-argument overload below reads the value back without calling onMutation().
	 */
	@Override
	public RecentTracksModel_ trackName(String trackName) {
		onMutation();
		super.setTrackName(trackName);
		return this;
	}

	public String trackName() {
		return super.getTrackName();
	}

	@Override
	public RecentTracksModel_ trackDescription(String trackDescription) {
		onMutation();
		super.setTrackDescription(trackDescription);
		return this;
	}

	public String trackDescription() {
		return super.getTrackDescription();
	}

	@Override
	public RecentTracksModel_ trackDate(String trackDate) {
		onMutation();
		super.setTrackDate(trackDate);
		return this;
	}

	public String trackDate() {
		return super.getTrackDate();
	}

	@Override
	public RecentTracksModel_ trackPreviewURL(String trackPreviewURL) {
		onMutation();
		super.setTrackPreviewURL(trackPreviewURL);
		return this;
	}

	public String trackPreviewURL() {
		return super.getTrackPreviewURL();
	}

	@Override
	public RecentTracksModel_ trackDistance(double trackDistance) {
		onMutation();
		super.setTrackDistance(trackDistance);
		return this;
	}

	public double trackDistance() {
		return super.getTrackDistance();
	}

	/**
	 * trackStatus, skipMemoryCache, selectedTrack and status are written directly to base-class
	 * fields instead of through setters; their getters read the same fields through super.
	 */
	@Override
	public RecentTracksModel_ trackStatus(int trackStatus) {
		onMutation();
		this.trackStatus = trackStatus;
		return this;
	}

	public int trackStatus() {
		return super.trackStatus;
	}

	@Override
	public RecentTracksModel_ skipMemoryCache(boolean skipMemoryCache) {
		onMutation();
		this.skipMemoryCache = skipMemoryCache;
		return this;
	}

	public boolean skipMemoryCache() {
		return super.skipMemoryCache;
	}

	@Override
	public RecentTracksModel_ selectedTrack(boolean selectedTrack) {
		onMutation();
		this.selectedTrack = selectedTrack;
		return this;
	}

	public boolean selectedTrack() {
		return super.selectedTrack;
	}

	/**
	 * A model-aware listener is wrapped so it can be stored as a plain View.OnClickListener; on
	 * click, the wrapper passes the bound model and holder along. Passing null clears the slot.
	 */
	@Override
	public RecentTracksModel_ onTrackContinueClick(
		OnModelClickListener<RecentTracksModel_, RecentTrackHolder> onTrackContinueClick) {
		onMutation();
		if (onTrackContinueClick == null) {
			super.setOnTrackContinueClick(null);
		} else {
			super.setOnTrackContinueClick(new WrappedEpoxyModelClickListener<>(onTrackContinueClick));
		}
		return this;
	}

	/**
	 * Stores the plain listener as given, replacing any wrapped listener set through the other
	 * overload, since both write the same base field.
	 */
	@Override
	public RecentTracksModel_ onTrackContinueClick(View.OnClickListener onTrackContinueClick) {
		onMutation();
		super.setOnTrackContinueClick(onTrackContinueClick);
		return this;
	}

	public View.OnClickListener onTrackContinueClick() {
		return super.getOnTrackContinueClick();
	}

	@Override
	public RecentTracksModel_ onTrackDetailsClick(
		OnModelClickListener<RecentTracksModel_, RecentTrackHolder> onTrackDetailsClick) {
		onMutation();
		if (onTrackDetailsClick == null) {
			super.setOnTrackDetailsClick(null);
		} else {
			super.setOnTrackDetailsClick(new WrappedEpoxyModelClickListener<>(onTrackDetailsClick));
		}
		return this;
	}

	@Override
	public RecentTracksModel_ onTrackDetailsClick(View.OnClickListener onTrackDetailsClick) {
		onMutation();
		super.setOnTrackDetailsClick(onTrackDetailsClick);
		return this;
	}

	public View.OnClickListener onTrackDetailsClick() {
		return super.getOnTrackDetailsClick();
	}

	/**
	 * Kotlin callbacks are stored as given. In equals and hashCode only null versus non-null
	 * matters, so replacing one delete lambda with another leaves the model equal.
	 */
	@Override
	public RecentTracksModel_ onDeleteClicked(Function0<Unit> onDeleteClicked) {
		onMutation();
		super.setOnDeleteClicked(onDeleteClicked);
		return this;
	}

	public Function0<Unit> onDeleteClicked() {
		return super.getOnDeleteClicked();
	}

	@Override
	public RecentTracksModel_ onSelectTrack(Function0<Unit> onSelectTrack) {
		onMutation();
		super.setOnSelectTrack(onSelectTrack);
		return this;
	}

	public Function0<Unit> onSelectTrack() {
		return super.getOnSelectTrack();
	}

	@Override
	public RecentTracksModel_ onRenameClicked(Function0<Unit> onRenameClicked) {
		onMutation();
		super.setOnRenameClicked(onRenameClicked);
		return this;
	}

	public Function0<Unit> onRenameClicked() {
		return super.getOnRenameClicked();
	}

	/**
	 * Unlike the callbacks, the bitmap takes part in equals and hashCode through its own equals
	 * and hashCode.
	 */
	@Override
	public RecentTracksModel_ previewBitmap(Bitmap previewBitmap) {
		onMutation();
		super.setPreviewBitmap(previewBitmap);
		return this;
	}

	public Bitmap previewBitmap() {
		return super.getPreviewBitmap();
	}

	@Override
	public RecentTracksModel_ status(int status) {
		onMutation();
		this.status = status;
		return this;
	}

	public int status() {
		return super.status;
	}

	/**
	 * The id, layout and span overloads forward to the base class and only narrow the return type
	 * to RecentTracksModel_ so chains keep access to the setters here; they make no onMutation()
	 * call of their own.
	 */
	@Override
	public RecentTracksModel_ id(long id) {
		super.id(id);
		return this;
	}

	@Override
	public RecentTracksModel_ id(Number... ids) {
		super.id(ids);
		return this;
	}

	@Override
	public RecentTracksModel_ id(long id1, long id2) {
		super.id(id1, id2);
		return this;
	}

	@Override
	public RecentTracksModel_ id(CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public RecentTracksModel_ id(CharSequence key, CharSequence... otherKeys) {
		super.id(key, otherKeys);
		return this;
	}

	@Override
	public RecentTracksModel_ id(CharSequence key, long id) {
		super.id(key, id);
		return this;
	}

	@Override
	public RecentTracksModel_ layout(int layoutRes) {
		super.layout(layoutRes);
		return this;
	}

	@Override
	public RecentTracksModel_ spanSizeOverride(
		EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
		super.spanSizeOverride(spanSizeCallback);
		return this;
	}

	/**
	 * show and hide forward to the base class and likewise return this typed as
	 * RecentTracksModel_.
	 */
	@Override
	public RecentTracksModel_ show() {
		super.show();
		return this;
	}

	@Override
	public RecentTracksModel_ show(boolean show) {
		super.show(show);
		return this;
	}

	@Override
	public RecentTracksModel_ hide() {
		super.hide();
		return this;
	}

	/**
	 * Each call creates an empty holder, which the base class binds to the inflated view.
	 */
	@Override
	protected RecentTrackHolder createNewHolder(ViewParent parent) {
		return new RecentTrackHolder();
	}

	/**
	 * This layout is used when layout() was never called on the model.
	 */
	@Override
	protected int getDefaultLayout() {
		return R.layout.card_recent_track_short;
	}

	@Override
	public RecentTracksModel_ reset() {
		// Listeners are cleared and every field is restored to its default ("" for trackName, else
		// null, 0, 0.0, false) before the base reset. This makes a reused model equal to a freshly
		// built one.
		this.onModelBoundListener_epoxyGeneratedModel = null;
		this.onModelUnboundListener_epoxyGeneratedModel = null;
		this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
		this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
		super.setTrackName("");
		super.setTrackDescription(null);
		super.setTrackDate(null);
		super.setTrackPreviewURL(null);
		super.setTrackDistance(0.0);
		this.trackStatus = 0;
		this.skipMemoryCache = false;
		this.selectedTrack = false;
		super.setOnTrackContinueClick(null);
		super.setOnTrackDetailsClick(null);
		super.setOnDeleteClicked(null);
		super.setOnSelectTrack(null);
		super.setOnRenameClicked(null);
		super.setPreviewBitmap(null);
		this.status = 0;
		super.reset();
		return this;
	}

	/**
	 * Returns early on the same instance, on an object of another class, or when the base-class
	 * state differs. After that it compares each field in the order that hashCode folds them.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof RecentTracksModel_)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		RecentTracksModel_ that = (RecentTracksModel_) o;
		if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
			return false;
		}
		// The check handles null: two null names are equal. reset sets the name to "", so a reset
		// model does not equal one whose name is null.
		if (getTrackName() != null ? !getTrackName().equals(that.getTrackName()) : that.getTrackName() != null) {
			return false;
		}
		if (getTrackDescription() != null ? !getTrackDescription().equals(that.getTrackDescription()) : that.getTrackDescription() != null) {
			return false;
		}
		if (getTrackDate() != null ? !getTrackDate().equals(that.getTrackDate()) : that.getTrackDate() != null) {
			return false;
		}
		if (getTrackPreviewURL() != null ? !getTrackPreviewURL().equals(that.getTrackPreviewURL()) : that.getTrackPreviewURL() != null) {
			return false;
		}
		// Double.compare treats 0.0 and -0.0 as different and NaN as equal to NaN, which matches
		// the doubleToLongBits hash below.
		if (Double.compare(that.getTrackDistance(), getTrackDistance()) != 0) {
			return false;
		}
		if (trackStatus != that.trackStatus) {
			return false;
		}
		if (skipMemoryCache != that.skipMemoryCache) {
			return false;
		}
		if (selectedTrack != that.selectedTrack) {
			return false;
		}
		// Click callbacks count only as set or unset, so a model rebuilt with a fresh lambda but
		// the same data equals the old one and is not rebound for that reason alone.
		if ((getOnTrackContinueClick() == null) != (that.getOnTrackContinueClick() == null)) {
			return false;
		}
		if ((getOnTrackDetailsClick() == null) != (that.getOnTrackDetailsClick() == null)) {
			return false;
		}
		if ((getOnDeleteClicked() == null) != (that.getOnDeleteClicked() == null)) {
			return false;
		}
		if ((getOnSelectTrack() == null) != (that.getOnSelectTrack() == null)) {
			return false;
		}
		if ((getOnRenameClicked() == null) != (that.getOnRenameClicked() == null)) {
			return false;
		}
		// The bitmap check also handles null, using the bitmap's own equals when it is set.
		if (getPreviewBitmap() != null ? !getPreviewBitmap().equals(that.getPreviewBitmap()) : that.getPreviewBitmap() != null) {
			return false;
		}
		if (status != that.status) {
			return false;
		}
		//noinspection SimplifiableIfStatement
		return true;
	}

	/**
	 * Folds the fields in the same order that equals checks them, using the usual 31 * result
	 * step. Each listener and callback adds 1 if set and 0 if not, so equal models always hash
	 * alike.
	 */
	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (getTrackName() != null ? getTrackName().hashCode() : 0);
		result = 31 * result + (getTrackDescription() != null ? getTrackDescription().hashCode() : 0);
		result = 31 * result + (getTrackDate() != null ? getTrackDate().hashCode() : 0);
		result = 31 * result + (getTrackPreviewURL() != null ? getTrackPreviewURL().hashCode() : 0);
		long temp;
		// The 64-bit pattern is folded to 32 bits by XOR-ing its high half into its low half. For
		// example, 1.0 has bits 0x3FF0000000000000 and contributes 0x3FF00000 (1072693248), while
		// 0.0 contributes 0.
		temp = Double.doubleToLongBits(getTrackDistance());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + trackStatus;
		result = 31 * result + (skipMemoryCache ? 1 : 0);
		result = 31 * result + (selectedTrack ? 1 : 0);
		result = 31 * result + (getOnTrackContinueClick() != null ? 1 : 0);
		result = 31 * result + (getOnTrackDetailsClick() != null ? 1 : 0);
		result = 31 * result + (getOnDeleteClicked() != null ? 1 : 0);
		result = 31 * result + (getOnSelectTrack() != null ? 1 : 0);
		result = 31 * result + (getOnRenameClicked() != null ? 1 : 0);
		result = 31 * result + (getPreviewBitmap() != null ? getPreviewBitmap().hashCode() : 0);
		result = 31 * result + status;
		return result;
	}

	/**
	 * Prints the data fields and the two View click listeners but none of the Kotlin callbacks,
	 * then appends the base class's own text.
	 */
	@Override
	public String toString() {
		return "RecentTracksModel_{"
			+ "trackName=" + getTrackName() + ", "
			+ "trackDescription=" + getTrackDescription() + ", "
			+ "trackDate=" + getTrackDate() + ", "
			+ "trackPreviewURL=" + getTrackPreviewURL() + ", "
			+ "trackDistance=" + getTrackDistance() + ", "
			+ "trackStatus=" + trackStatus
			+ ", skipMemoryCache=" + skipMemoryCache
			+ ", selectedTrack=" + selectedTrack
			+ ", onTrackContinueClick=" + getOnTrackContinueClick() + ", "
			+ "onTrackDetailsClick=" + getOnTrackDetailsClick() + ", "
			+ "previewBitmap=" + getPreviewBitmap() + ", "
			+ "status=" + status
			+ "}"
			+ super.toString();
	}
}

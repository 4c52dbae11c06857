/*
 * Shows the glossary list of workers in a pull-to-refresh RecyclerView and passes user actions
 * between the screen, its presenter and the host activity. The presenter sends results back
 * through updateWorkers, which feeds the list controller. Taps are forwarded to the host by worker
 * id. Search text enters through a PublishSubject, which the presenter subscribes to while the
 * fragment is started or when search mode is switched on.
 */
package com.lanvilin.task_manager.workers.workers_glossary

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvilin.task_manager.utils.ScrollListenerUtil
import com.lanvilin.task_manager.workers.adapter.WorkersControllerN
import com.lanvilin.task_manager.workers.adapter.WorkersListCallbacks
import com.lanvilin.task_manager.workers.ui.WorkerUiModel
import com.lanvilin.task_manager.workers.workers_glossary.presenter.WorkersGlossaryFragmentPresenter
import com.lanvilin.task_manager.workers.workers_glossary.presenter.WorkersGlossaryMvpPresenter
import com.lanvilin.task_manager.workers.workers_glossary.view.WorkersGlossaryView
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WorkersGlossaryFragmentBinding
import com.alvorix.lanvilin.utils.recycler_view.OffsetItemDecoration

import io.reactivex.subjects.PublishSubject

class WorkersGlossaryFragment :
    BaseBindingFragment<WorkersGlossaryFragmentBinding>(R.layout.workers_glossary_fragment),
    WorkersGlossaryView, WorkersListCallbacks {
    private lateinit var presenter: WorkersGlossaryMvpPresenter
    private lateinit var controller: WorkersControllerN
    private lateinit var callback: WorkersGlossaryCallback
    private var verticalScrollListener: ScrollListenerUtil? = null
    private val searchSubject = PublishSubject.create<String>()

    /**
     * Runs after onAttach and before onViewCreated, so the presenter and controller exist by the
     * time initUi and attachAndSetupPresenter use them; if context is null, both stay
     * uninitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.also {
            presenter = WorkersGlossaryFragmentPresenter(it)
            controller = WorkersControllerN(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity receives worker clicks only if it implements this callback interface.
        if(context is WorkersGlossaryCallback) {
            callback = context
        }
        // A scroll listener is created only when the host wants vertical scroll events; initUi
        // attaches it to the list if it exists.
        if(context is ScrollListenerUtil.VerticalScrollListener) {
            verticalScrollListener = ScrollListenerUtil(context)
        }
    }

    override fun bind(view: View) = WorkersGlossaryFragmentBinding.bind(view)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        // Attaches the view and requests the first data load once the list is ready to receive it.
        attachAndSetupPresenter()
    }

    /**
     * While the fragment is started, the presenter holds this view and listens to search text;
     * onStop releases both.
     */
    override fun onStart() {
        super.onStart()
        presenter.onAttachView(this)
        presenter.subscribeToSearch(searchSubject)
    }

    override fun onStop() {
        super.onStop()
        presenter.onDetachView()
        presenter.unsubscribeFromSearch()
    }

    override fun onWorkerClick(worker: WorkerUiModel) {
        callback.onWorkerClick(worker.worker.foId)
    }

    /**
     * Checking a worker has no effect on this screen.
     */
    override fun onWorkerChecked(worker: WorkerUiModel,
                                 isChecked: Boolean) {}

    override fun updateWorkers(workers: List<WorkerUiModel>) {
        controller.setData(workers)
        // Any delivered list also ends a running pull-to-refresh spinner.
        requireBinding().srlWorkersGlossary.isRefreshing = false
    }

    /**
     * Changing search mode informs the presenter and subscribes or unsubscribes it from search
     * text, whether or not the fragment is started.
     */
    var isSearchMode: Boolean = false
        set(value) {
            field = value
            presenter.setSearchMode(value)
            if (value) {
                presenter.subscribeToSearch(searchSubject)
            } else {
                presenter.unsubscribeFromSearch()
            }
        }

    private fun initUi() {
        controller.workersListCallbacks = this
        with(requireBinding()) {
            rvWorkersGlossary.layoutManager = LinearLayoutManager(context)
            rvWorkersGlossary.adapter = controller.adapter
            rvWorkersGlossary.addItemDecoration(
                OffsetItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.dp2_6)
                )
            )
            verticalScrollListener?.apply { rvWorkersGlossary.addOnScrollListener(this) }
            srlWorkersGlossary.setColorSchemeColors(
                resources.getColor(R.color.action_bar_color),
                resources.getColor(R.color.tm_track_operation_popup),
                resources.getColor(R.color.tm_tab_indicator_color),
                Color.RED
            )
            // A pull reloads the data through the presenter in the same way as the first load.
            srlWorkersGlossary.setOnRefreshListener {
                refreshWorkers()
            }
        }
    }

    private fun attachAndSetupPresenter() = with(presenter) {
        onAttachView(this@WorkersGlossaryFragment)
        fetchInitialData()
    }

    fun refreshWorkers() { presenter.fetchInitialData() }

    /**
     * A PublishSubject keeps no values, so text sent while the presenter is not subscribed is
     * never delivered to it.
     */
    fun search(searchString: String) { searchSubject.onNext(searchString) }

    companion object {
        const val TAG = "WorkersGlossaryFragment"
    }
}

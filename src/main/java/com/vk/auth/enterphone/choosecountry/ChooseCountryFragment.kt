/*
 * Bottom-sheet dialog that lists countries under letter headers and lets the user pick one.
 * onCreate reads the list that newInstance put in the arguments, builds the adapter items, and
 * wires a selection to dismiss the sheet. The chosen country is then reported to the target
 * fragment through onActivityResult and to a context implementing ChooseCountryFragmentListener.
 * The search field comes from a creator looked up by caller in the companion map, falling back to
 * AuthLib's UI manager. Its debounced text changes filter the adapter. onCreateView must create
 * the controller before onViewCreated subscribes to it, and onDestroyView disposes that
 * subscription and removes the keyboard listener.
 */
package com.vk.auth.enterphone.choosecountry

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthUiManager
import com.vk.auth.R.color as AuthColors
import com.vk.auth.R.id as AuthIds
import com.vk.auth.R.layout as AuthLayouts
import com.vk.auth.R.style as Style
import com.vk.auth.utils.AuthExtensions
import com.vk.auth.utils.AuthUtils
import com.vk.auth.utils.KeyboardController
import com.vk.auth.utils.applyTint
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ChooseCountryFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Keyed by the caller string passed to newInstance. A null caller, or one with no entry,
         * falls back to the default creator.
         */
        private var searchViewControllerCreators =
            mutableMapOf<String, (parent: ViewGroup) -> AuthUiManager.AuthUiHolder>()

        /**
         * Replaces the IllegalStateException from AuthLib.uiManager with one explaining how to
         * supply a creator without initializing AuthLib.
         */
        private val defaultSearchViewControllerCreator:
                (parent: ViewGroup) -> AuthUiManager.AuthUiHolder = { parent ->
            try {
                AuthLib.uiManager.createViewHolder(parent)
            } catch (e: IllegalStateException) {
                throw IllegalStateException(
                    "You didn't initialize the AuthLib. " +
                            "If you don't need whole AuthLib, then call " +
                            "ChooseCountryFragment.setSearchViewControllerCreator(caller, creator). " +
                            "You can use DefaultAuthUiManager.AuthSearchViewController from libauth-default module"
                )
            }
        }

        private fun parseCountries(arguments: Bundle): List<Country> {
            // Forced non-null, so arguments without the countries list throw here. newInstance
            // always sets it.
            return arguments.getParcelableArrayList<Country>("countries")!!
        }

        private fun addCountryExtra(intent: Intent, country: Country) = intent.putExtra("country", country)

        /**
         * Used by the target fragment to read the picked country from the Intent it receives in
         * onActivityResult. The cast throws if the extra is absent.
         */
        fun getCountryExtra(intent: Intent) = intent.getParcelableExtra<Parcelable>("country") as Country

        fun newInstance(countries: List<Country>, caller: String? = null): ChooseCountryFragment {
            return ChooseCountryFragment().apply {
                arguments = Bundle(2).apply {
                    // The Bundle needs an ArrayList, so a list that already is one is stored as is
                    // and any other list is copied.
                    putParcelableArrayList(
                        "countries",
                        countries as? ArrayList<Country> ?: ArrayList(countries)
                    )
                    putString("caller", caller)
                }
            }
        }

        private fun findSearchViewCreator(caller: String?): (parent: ViewGroup) -> AuthUiManager.AuthUiHolder {
            return caller?.let { searchViewControllerCreators.get(it) } ?: defaultSearchViewControllerCreator
        }
    }

    private lateinit var items: MutableList<CountriesAdapterItem>
    private lateinit var adapter: CountriesAdapter
    private lateinit var toolbar: Toolbar

    private lateinit var searchViewController: AuthUiManager.AuthUiHolder

    private lateinit var searchDisposable: Disposable
    /**
     * Disposes the search controller when the keyboard hides. It is registered in onViewCreated
     * and removed in onDestroyView.
     */
    private val keyboardListener: KeyboardController.Listener = object :
        KeyboardController.Listener {
        override fun onKeyboardHidden() {
            searchViewController.dispose()
        }

        override fun onKeyboardShown(height: Int) {
        }
    }

    override fun getTheme() = Style.ChooseCountryBottomSheetTheme

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val countries = parseCountries(arguments!!)
        items = mutableListOf()
        var prevLetter: Char? = null
        items.clear()
        // A letter header goes before the first country of each new initial
        countries.forEach { country ->
            val letter: Char = country.name[0]

            if (prevLetter == null || letter != prevLetter) {
                items.add(CountriesAdapterLetterItem(letter))
                prevLetter = letter
            }

            items.add(CountriesAdapterCountryItem(country))
        }
        // A selection dismisses first, then reports to the target fragment with targetRequestCode
        // and RESULT_OK, then to the context if it implements the listener. Either receiver may be
        // absent.
        adapter = CountriesAdapter(items) { country ->
            dismiss()
            targetFragment?.onActivityResult(
                targetRequestCode,
                Activity.RESULT_OK,
                addCountryExtra(Intent(), country)
            )
            (context as? ChooseCountryFragmentListener)?.onCountrySelected(country)
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle)
        // The sheet is expanded and stretched to full height on show, once the bottom-sheet view
        // exists inside the dialog.
        dialog.setOnShowListener { di ->
            val bottomSheet = (di as BottomSheetDialog)
                .findViewById<View>(AuthIds.design_bottom_sheet)
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheet?.apply {
                layoutParams = layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(null)
        val layoutId = AuthLayouts.vk_auth_choose_country_fragment
        val view = inflater.inflate(layoutId, container, false)

        val searchViewContainer = view.findViewById<ViewGroup>(AuthIds.search_view_container)!!

        val customSearchViewCreator = findSearchViewCreator(arguments?.getString("caller"))

        // The controller's root view joins the container with full width and wrap-content height.
        // Its own layout params are reused if it has any, and new FrameLayout params are made
        // otherwise.
        searchViewController = customSearchViewCreator(searchViewContainer)
        searchViewController.rootView.let { view ->
            searchViewContainer.addView(
                view,
                view.layoutParams?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                    ?: FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
            )
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        searchDisposable.dispose()
        KeyboardController.removeListener(keyboardListener)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            // Whether the current navigation bar colour is light decides the flag passed to
            // setLightNavigationBar, re-checked on each resume.
            val lightNavigationBar = AuthUtils.isLightColor(navigationBarColor)

            AuthUtils.setLightNavigationBar(this, lightNavigationBar)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(AuthIds.toolbar)!!
        // debounce lets a search text reach the adapter only after 300 ms without a newer change.
        // debounce emits on another scheduler, so the result is moved back to the main thread
        // before the adapter filters.
        searchDisposable =
            searchViewController
                .observeExtensions(true)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<AuthExtensions> {
                        adapter.filter(it.text.toString())
                    }
                )
        initToolbar()
        with(view.findViewById<RecyclerView>(AuthIds.recycler)!!){
            adapter = this@ChooseCountryFragment.adapter
            layoutManager = LinearLayoutManager(this@ChooseCountryFragment.context!!, RecyclerView.VERTICAL, false)
            ViewCompat.setNestedScrollingEnabled(this, true)
        }
        KeyboardController.addListener(keyboardListener)
    }

    private fun initToolbar() {
        toolbar.setTitleTextAppearance(requireContext(), Style.VkAuth_ToolbarTitleTextAppearance)
        toolbar.setNavigationOnClickListener { dismiss() }
        // Tints the navigation icon with the header tint colour resolved from the context, only if
        // the toolbar has an icon.
        toolbar.navigationIcon?.let { d ->
            val color = AuthUtils.resolveColor(
                requireContext(),
                AuthColors.vk_header_tint_alternate
            )
            d.applyTint(color)
        }
    }
}

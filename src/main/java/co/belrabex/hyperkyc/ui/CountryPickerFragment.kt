/*
 * A screen where the user picks a country from the list passed in its arguments. On continue, only
 * an exact match from that list is sent as the screen's result, and back sends "back". The three
 * buttons get listeners built from the binding and this fragment, and the companion's click
 * methods take the same pair.
 */
package co.belrabex.hyperkyc.ui

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.databinding.HkFragmentCountryPickerBinding

/** Picks the user's country from the list given in the arguments (COUNTRIES). */
class CountryPickerFragment : BaseFragment(R.layout.hk_fragment_country_picker) {
    /**
     * Read from the arguments on each access. With no arguments or no key the list is empty, and
     * then no text passes the check on continue.
     */
    val countries: List<String> get() = arguments?.getStringArrayList(COUNTRIES).orEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = HkFragmentCountryPickerBinding.bind(view)
        binding.actvCountry.setAdapter(ArrayAdapter(view.context, android.R.layout.simple_list_item_1, countries))
        binding.btnPrimary.setOnClickListener(CountryPickerClickListener(0, binding, this))
        binding.btnSecondary.setOnClickListener(FragmentBindingClickListener(this, binding, 0))
        binding.btnTertiary.setOnClickListener(CountryCodeClickListener(0, this, binding))
    }

    companion object {
        const val COUNTRIES = "countries"

        @JvmStatic
        fun newInstance(countries: List<String>) =
            CountryPickerFragment().apply { arguments = Bundle().apply { putStringArrayList(COUNTRIES, ArrayList(countries)) } }

        /** Continue: a listed country is the result; anything else marks the field in error. */
        @JvmStatic
        fun onPrimaryClick(binding: HkFragmentCountryPickerBinding, fragment: CountryPickerFragment, view: View) {
            val country = binding.actvCountry.text.toString()
            // The match is exact and case-sensitive: with a list of "India" and "Italy", typing
            // "india" sets the error and sends nothing.
            if (country !in fragment.countries) {
                binding.tilCountry.error = "Select a country from the list"
                return
            }
            // Clears an error left by an earlier failed try before the result goes out.
            binding.tilCountry.error = null
            fragment.sendResult("country_selected", mapOf("countryId" to country))
        }

        /** Back: the previous step. */
        @JvmStatic
        fun onSecondaryClick(binding: HkFragmentCountryPickerBinding, fragment: CountryPickerFragment, view: View) {
            fragment.sendResult("back")
        }

        /** Clear: the field is emptied. */
        @JvmStatic
        fun onTertiaryClick(binding: HkFragmentCountryPickerBinding, fragment: CountryPickerFragment, view: View) {
            binding.actvCountry.setText("")
            binding.tilCountry.error = null
        }
    }
}

package ward.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import databinding.WardSelectorBottomSheetBinding

import model.Ward

class WardSelectorBottomSheet : BottomSheetDialogFragment() {
    lateinit var binding: WardSelectorBottomSheetBinding

    lateinit var wards: List<Ward>
    lateinit var selectedWardId: String
    lateinit var onWardSelected: (Ward) -> Unit

    lateinit var adapter: WardListAdapter

    /**
     * wards, selectedWardId and onWardSelected must be assigned before this runs, or lateinit
     * access throws.
     * Recreated by the system (after a rotation), the sheet has none of them: it closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return dismiss()
        adapter = WardListAdapter(selectedWardId) { ward ->
            onWardSelected(ward)
            // The caller's callback runs before dismiss().
            dismiss()
        }
        adapter.submitList(wards)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment adds the returned view itself.
        binding = WardSelectorBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // adapter is built in onCreate, which must already have run.
        if (::adapter.isInitialized) binding.wardList.adapter = adapter
    }
}

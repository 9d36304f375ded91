/*
 * Runs a support-inquiry form that users fill in and send with an optional file attachment.
 * onCreate checks for the group code argument and registers the file picker. onCreateView builds
 * the repository and view model, asks for the list of campaigns an inquiry can be about, fills
 * both spinners and wires the send and attach buttons. A picked file goes from the picker callback
 * through uriListener into uploadFile, and the result lands in variables that the send button's
 * closure reads. The view model must be set up before initView runs, because initView observes it
 * without checking.
 */
package com.belnerex.sdk.greenp.v3.ui.view.fragment

import android.content.ContentResolver
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belnerex.sdk.greenp.v3.model.api.client.ApiClient
import com.belnerex.sdk.greenp.v3.model.api.request.ActionStatusListParam
import com.belnerex.sdk.greenp.v3.model.api.request.CsRegistParam
import com.belnerex.sdk.greenp.v3.model.entity.GreenpGroup
import com.belnerex.sdk.greenp.v3.model.entity.Identity
import com.belnerex.sdk.greenp.v3.model.entity.SettingData
import com.belnerex.sdk.greenp.v3.model.error.GreenpError
import com.belnerex.sdk.greenp.v3.model.repository.GreenpExtraRepository
import com.belnerex.sdk.greenp.v3.ui.view.dialog.GreenpDialogType
import com.belnerex.sdk.greenp.v3.ui.view.dialog.GreenpMessgeDialog
import com.belnerex.sdk.greenp.v3.ui.view.listener.DialogActionListener
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpBaseListener
import com.belnerex.sdk.greenp.v3.ui.view.listener.GreenpOperationListener
import com.belnerex.sdk.greenp.v3.viewmodel.CsEnableListViewModel
import com.belnerex.sdk.greenp.v3.viewmodel.factory.ExtraViewModelFactory
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import com.belnerex.sdk.greenp.v3.GreenpArrayIds
import com.belnerex.sdk.greenp.v3.GreenpLayoutIds
import com.belnerex.sdk.greenp.databinding.GreenpCsBinding

class GreenpCsFragment : Fragment() {

    private var settingData: SettingData? = null
    /**
     * Assigned in initializeViewModel; initView and the send handler read its csEnableData to fill
     * the campaign spinner and to find adidx.
     */
    private lateinit var csEnableListViewModel: CsEnableListViewModel
    /**
     * Registered in onCreate by setFilePickerResult and launched from the attach button.
     */
    private lateinit var filePickerLauncher: ActivityResultLauncher<String>
    /**
     * Set in initAction; until then the safe call in the picker callback drops any result.
     */
    private var uriListener: OnFileUriCreateListener? = null

    /**
     * Returns the provider's DISPLAY_NAME for the uri, or null when the query gives no cursor, no
     * rows or no such column; use closes the cursor on every path.
     */
    private fun getFileName(contentResolver: ContentResolver, uri: Uri): String? {
        val cursor = contentResolver.query(uri, null, null, null, null)
        return cursor?.use {
            if (it.moveToFirst()) {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex != -1) {
                    it.getString(nameIndex)
                } else null
            } else null
        }
    }

    /**
     * Wires the send and attach buttons for one view. A single CsRegistParam is reused, and every
     * tap overwrites its fields.
     */
    private fun initAction(
        binding: GreenpCsBinding,
        identity: Identity,
        data: SettingData,
        repository: GreenpExtraRepository,
    ) {
        val param = CsRegistParam()
        param.required = identity
        // Both closures below share these locals; the send handler reads them at tap time, so the
        // latest successful attachment is sent, or a null body and empty name if none.
        var attachedFile: RequestBody? = null
        var attachedFileName = ""
        binding.gCsBtnSend.setOnClickListener {
            // Checks run in a fixed order and the first failing one shows its toast and stops, so
            // each tap reports only one missing or invalid field.
            if (binding.gCsEditName.text.toString().isEmpty()) {
                Toast.makeText(context, "성함을 입력해주세요.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (binding.gCsEditPhone.text.toString().isEmpty()) {
                Toast.makeText(context, "휴대폰번호를 입력해주세요.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (binding.gCsEditEmail.text.toString().isEmpty()) {
                Toast.makeText(context, "메일주소를 입력해주세요.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Format is checked only after the emptiness check, so a blank field gets the "enter"
            // message rather than the format message.
            if (!isEmailFormat(binding.gCsEditEmail.text.toString())) {
                Toast.makeText(context, "올바른 메일주소 형식이 아닙니다.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (binding.gCsEditContent.text.toString().isEmpty()) {
                Toast.makeText(context, "내용을 입력해주세요.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!binding.gCsCheckAgree.isChecked) {
                Toast.makeText(context, "개인정보 제공에 동의해주세요.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            param.poster = binding.gCsEditName.text.toString()
            param.mobile = binding.gCsEditPhone.text.toString()
            param.email = binding.gCsEditEmail.text.toString()
            param.content = "[문의유형] ${binding.gCsSpinnerType.selectedItem}\n" +
                    "[답변 이메일] ${param.email}\n" +
                    "[문의내용] ${binding.gCsEditContent.text}"
            // adidx is taken from the first campaign whose title equals the selected item; if the
            // list is not loaded or nothing matches, adidx keeps its earlier value on the reused
            // param.
            csEnableListViewModel.csEnableData.value?.let {
                val campaign = binding.gCsSpinnerCampaign.selectedItem.toString()
                val filter = it.filter { f -> f.adTitle == campaign }
                if (filter.isNotEmpty()) {
                    param.adidx = filter.first().adidx
                }
            }
            param.type = binding.gCsSpinnerType.selectedItem.toString()
            sendCsRequest(repository, param, data, attachedFile, attachedFileName)
        }
        // Receives uris from the launcher registered in onCreate. On success it stores the body
        // and name and shows the name; on error it shows a dialog.
        uriListener = object : OnFileUriCreateListener {
            override fun onResult(uri: Uri) {
                uploadFile(
                    uri,
                    onSuccess = { requestBody, fileName ->
                        attachedFile = requestBody
                        attachedFileName = fileName
                        binding.gCsTextFileName.setCustomText(fileName)
                    },
                    onError = {
                        val errorDialog = GreenpMessgeDialog.createTypeDialog(GreenpDialogType.ERROR, data)
                        errorDialog.setMessage(it.message)
                        errorDialog.setActionHandleListener(object : DialogActionListener {
                            override fun onConfirm() {
                                // Only the label changes here; any attachment stored from an
                                // earlier success stays in place and is still sent.
                                binding.gCsTextFileName.setCustomText("파일 첨부 실패!")
                            }
                        })
                        errorDialog.show(childFragmentManager, "")
                    }
                )

            }
        }
        binding.gCsBtnAttach.setOnClickListener {
            filePickerLauncher.launch("*/*")
        }
    }

    /**
     * Colors the send button and binds both spinners. The campaign spinner starts with whatever
     * list is already loaded and then follows the view model.
     */
    private fun initView(binding: GreenpCsBinding, data: SettingData) {
        val campaignSpinner = binding.gCsSpinnerCampaign
        val typeSpinner = binding.gCsSpinnerType
        // The adapter keeps this exact list instance, and the observer mutates it in place;
        // reassigning it after the adapter is built would stop the spinner from updating.
        var campaignDataList: MutableList<String> = mutableListOf()
        val typeDataList = resources.getStringArray(GreenpArrayIds.g_s_extra_cs_type_list)
        with(binding) {
            // themeColor and fontColor must be strings Color.parseColor accepts, such as
            // "#RRGGBB", or it throws IllegalArgumentException.
            gCsBtnSend.backgroundTintList = ColorStateList.valueOf(Color.parseColor(data.themeColor))
            gCsBtnSend.setTextColor(Color.parseColor(data.fontColor))
        }
        // If the data has not arrived yet, the value is null and the list starts empty until the
        // observer fills it.
        if (this::csEnableListViewModel.isInitialized) {
            csEnableListViewModel.csEnableData.value?.let {
                campaignDataList = it.map { data -> data.adTitle }.toMutableList()
            }
        }
        val campaignAdapter = ArrayAdapter(
            requireContext(),
            GreenpLayoutIds.g_cs_spinner_item,
            campaignDataList
        ).also { adapter ->
            adapter.setDropDownViewResource(GreenpLayoutIds.g_cs_spinner_dropdown_item)
        }
        val typeAdapter = ArrayAdapter(
            requireContext(),
            GreenpLayoutIds.g_cs_spinner_item,
            typeDataList
        ).also { adapter ->
            adapter.setDropDownViewResource(GreenpLayoutIds.g_cs_spinner_dropdown_item)
        }
        campaignSpinner.adapter = campaignAdapter
        typeSpinner.adapter = typeAdapter
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Each emission
        // replaces the titles and notifies the adapter.
        csEnableListViewModel.csEnableData.observe(viewLifecycleOwner) {
            it?.let {
                val updateAdapter = it.map { data -> data.adTitle }.toMutableList()
                campaignDataList.clear()
                campaignDataList.addAll(updateAdapter)
                campaignAdapter.notifyDataSetChanged()
                campaignSpinner.invalidate()
            }
        }
    }

    /**
     * Creates the repository, gets the view model scoped to this fragment through the factory and
     * requests the campaign list. On success the view model fetches the data into csEnableData.
     * Errors and failures are ignored, so the campaign spinner stays empty.
     */
    private fun initializeViewModel(identity: Identity) : GreenpExtraRepository {
        val extraService = ApiClient.greenpService
        val repository = GreenpExtraRepository(extraService)
        csEnableListViewModel = ExtraViewModelFactory(repository).let {
            ViewModelProvider(this, it)[CsEnableListViewModel::class.java]
        }

        val param = ActionStatusListParam()
        param.required = identity
        repository.getCsEnableList(param, object : GreenpOperationListener {
            override fun onSuccess() {
                csEnableListViewModel.fetchCsEnableData()
            }

            override fun onError(throwable: Throwable) {}

            override fun onFail(error: GreenpError) {}
        })
        return repository
    }

    private fun isEmailFormat(checkStr: String?): Boolean {
        val eMailRegex = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"
        return checkStr?.matches(eMailRegex.toRegex())?:false
    }

    /**
     * Submits the inquiry and shows one dialog per outcome. Only success closes the activity
     * outright; on failure the user can choose to keep editing.
     */
    private fun sendCsRequest(
        repository: GreenpExtraRepository,
        param: CsRegistParam,
        data: SettingData,
        attachedFile: RequestBody?,
        attachedFileName: String
    ) {
        repository.sendCsData(param, attachedFile, attachedFileName, object : GreenpBaseListener {
            override fun onError(throwable: Throwable) {
                val msgDialog = GreenpMessgeDialog.createTypeDialog(GreenpDialogType.WARN, data)
                msgDialog.setMessage("문의가 처리 되지 않았습니다. 계속 작성 할까요?\n[사유]: ${throwable.message}")
                msgDialog.setActionHandleListener(object : DialogActionListener {
                    override fun onConfirm() {
                        // "취소" on the failure dialog closes the whole activity.
                        msgDialog.requireActivity().finish()
                    }
                    override fun onConfirm(flag: Boolean) {
                        // "확인" closes only the dialog, so the user can keep writing.
                        if (flag) msgDialog.dismiss()
                    }
                })
                msgDialog.show(childFragmentManager, "")
            }

            // Same dialog as onError, but the reason comes from the GreenpError message instead of
            // a throwable.
            override fun onFail(error: GreenpError) {
                val msgDialog = GreenpMessgeDialog.createTypeDialog(GreenpDialogType.WARN, data)
                msgDialog.setMessage("문의가 처리 되지 않았습니다. 계속 작성 할까요?\n[사유]: ${error.message}")
                msgDialog.setActionHandleListener(object : DialogActionListener {
                    override fun onConfirm() {
                        msgDialog.requireActivity().finish()
                    }
                    override fun onConfirm(flag: Boolean) {
                        if (flag) msgDialog.dismiss()
                    }
                })
                msgDialog.show(childFragmentManager, "")
            }

            override fun onSuccess() {
                val msgDialog = GreenpMessgeDialog.createTypeDialog(GreenpDialogType.ACTION, data)
                msgDialog.setMessage("문의가 정상 접수 되었습니다.")
                msgDialog.setActionHandleListener(object : DialogActionListener {
                    // Confirming the success dialog finishes the host activity, which ends the
                    // form.
                    override fun onConfirm() {
                        msgDialog.requireActivity().finish()
                    }
                })
                msgDialog.show(childFragmentManager, "")
            }
        })
    }

    /**
     * With no group code the activity is finished and the picker is never registered. Registering
     * here keeps registerForActivityResult before the fragment starts, as the Activity Result API
     * requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.getString("ARG_GROUP_CODE") == null) {
            requireActivity().finish()
            return
        }
        setFilePickerResult()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = GreenpCsBinding.inflate(inflater, container, false)
        // When the code is missing, onCreate has already finished the activity, so the bare view is returned.
        val groupCode = arguments?.getString("ARG_GROUP_CODE") ?: return binding.root
        // The group supplies the identity sent with every request and the settings used for colors
        // and dialogs.
        val greenpGroup = GreenpGroup.getInstanceByCode(groupCode)
        val repository = initializeViewModel(greenpGroup.groupInfo)
        // When wallData is null, neither initView nor initAction runs, so the form shows with no
        // spinner data and no button handlers.
        greenpGroup.greenpSetting?.wallData?.let {
            initView(binding, it)
            initAction(binding, greenpGroup.groupInfo, it, repository)
        }
        return binding.root
    }

    private fun setFilePickerResult() {
        filePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                uriListener?.onResult(it)
            }
        }
    }

    /**
     * Reads the chosen file fully into memory as an octet-stream body. The size comes from an
     * asset descriptor and is checked before reading; a missing display name becomes
     * "unknown_file_name".
     */
    private fun uploadFile(uri: Uri, onSuccess: (RequestBody, String) -> Unit, onError: (GreenpError) -> Unit) {
        try {
            val contentResolver = context?.contentResolver ?: run {
                onError(GreenpError.FUNCTION_ERROR)
                return
            }
            val fileName = getFileName(contentResolver, uri) ?: "unknown_file_name"
            val inputStream = contentResolver.openInputStream(uri)
            val fileSize = contentResolver.openAssetFileDescriptor(uri, "r")?.length
                ?: throw IOException("Unable to get file size.")
            // Attachments are limited to 10 MB
            if (fileSize > 10485760L) {
                onError(GreenpError.INVALID_SIZE)
                return
            }
            val fileBytes = inputStream?.readBytes()
            val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), fileBytes)

            onSuccess(requestBody, fileName)
        } catch (e: IllegalArgumentException) {
            val error = GreenpError.FUNCTION_ERROR
            error.message = e.message.toString()
            onError(error)
        } catch (e: IOException) {
            val error = GreenpError.FUNCTION_ERROR
            error.message = e.message.toString()
            onError(error)
        } catch (e: Exception) {
            val error = GreenpError.FUNCTION_ERROR
            error.message = e.message.toString()
            onError(error)
        }
    }

    /**
     * Links the picker callback, registered in onCreate, to the closures that initAction builds
     * later for the current view.
     */
    interface OnFileUriCreateListener {
        fun onResult(uri: Uri)
    }
}

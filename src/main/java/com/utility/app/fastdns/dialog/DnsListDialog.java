package com.utility.app.fastdns.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.utility.app.fastdns.R;
import com.utility.app.fastdns.fragment.DnsListAdapter;
import com.utility.app.fastdns.model.DnsServer;

import java.util.List;

/**
 * Lists the servers with the response times that the home screen measured. A tap on a server
 * selects it; the custom DNS button asks for a custom one.
 */
public class DnsListDialog extends DialogFragment {

    /**
     * Read by Dnschanger.onResume, which removes this dialog on resume unless it is set.
     */
    public static boolean fromAd = false;

    private final List<DnsServer> servers;
    private final DnsSelectListener listener;

    public DnsListDialog(List<DnsServer> servers, DnsSelectListener listener) {
        this.servers = servers;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setAdapter(new DnsListAdapter(requireContext(), servers),
                        (dialog, position) -> listener.onDnsSelected(servers.get(position), this))
                .setPositiveButton(R.string.custom_dns, (dialog, which) -> listener.onCustomDnsSelected())
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onDismiss();
    }
}

/*
 * Runs a group's settings screen, which shows the member list and the blocked list and offers
 * rename, invite link, leave and delete. onCreate reads the group bean and invite link from the
 * launching intent, wires the click listeners, then loadMembers fetches the member and blocked
 * lists from the view model and builds one RecyclerView for each. The adapters' long-click
 * callbacks record a row index (selectedPosition for members, blockedPosition for blocked users),
 * and the context menu and the actions chosen from it read those indexes to pick the user. Each
 * server action returns a LiveData whose reply shows an error dialog on status 400 and otherwise
 * updates groupUsers and the adapters in place, after which the observer detaches itself. Rename,
 * delete and leave report back to the caller through the activity result.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.adapter.ClassUsersAdapter;
import com.valmerix.adapter.ClassUsersAdapter2;
import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityGroupDetailBinding;
import com.valmerix.databinding.Class400ErrorDialogBinding;
import com.valmerix.databinding.DialogDeleteGroupBinding;
import com.valmerix.databinding.DialogEditClassGroupNameBinding;
import com.valmerix.databinding.DialogExitGroupBinding;
import com.valmerix.datamodels.ClassDetails;
import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.CustomTypeFace;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Serves as its own click listener for the toolbar icon and the row views, and as the long-click
 * listener for both adapters. onClick dispatches by view id, and the two long-click callbacks only
 * store positions.
 */
public class GroupDetailActivity extends AppCompatActivity implements View.OnClickListener, ClassUsersAdapter2.OnUserActionListener, ClassUsersAdapter.OnUserItemLongClickListener {
    private FirebaseAnalytics analytics;
    private ActivityGroupDetailBinding binding;
    /**
     * Group bean from the "classDetailBean" extra. Its id goes with every view model call, and its
     * isAdmin flag decides which menu items show and whether loadMembers builds the blocked list.
     */
    private ClassDetails.ClassDetailsBean classDetails;
    /**
     * Latest fetched member and blocked lists, indexed by selectedPosition and blockedPosition.
     * Null until the first fetch replies.
     */
    private ClassGroupUsers groupUsers;
    private GroupDetailViewModel viewModel;
    private ClassUsersAdapter2 classMemberAdapter;
    private ClassUsersAdapter blockedUserAdapter;
    /**
     * Blocked-list row last reported by onItemLongClick. It is read by unblockUser and by the
     * blocked-user menu.
     */
    private int blockedPosition;
    /**
     * Member-list row last reported by onItemLongClick2. It is read by the member menu and its
     * actions, and removeOrBlockUser resets it when a reply arrives.
     */
    private int selectedPosition;
    /**
     * Set only after a rename the server accepted. onBackPressed then returns the new name to the
     * caller.
     */
    private boolean hasRenamedGroup;
    private String inviteLink;
    /**
     * Starts false, so the first tap on the blocked header expands the list.
     */
    private boolean blockedListExpanded;
    private String groupName;
    /**
     * Records which list opened the context menu, so View profile reads the matching list and
     * index.
     */
    private RecyclerView selectedRecyclerView;

    /**
     * Moves the member at selectedPosition into the blocked list locally after the server accepted
     * a block. It is called from removeOrBlockUser once selectedPosition points at the requested
     * member. A new bean is built from the member's id, name, image and admin flag, and it either
     * goes to the existing blocked adapter or is appended before setupBlockedList builds one. The
     * member adapter then drops the row.
     */
    private void blockSelectedUser() {
        // A group with no blocked users may come back with no blocked list; the first block
        // starts one.
        if (groupUsers.getBlockedUsers() == null) groupUsers.setBlockedUsers(new ArrayList<>());
        Log.e("GroupDetailActivity", "blockPosition" + selectedPosition);
        Log.e("GroupDetailActivity", "block block size" + groupUsers.getBlockedUsers().size());
        Log.e("GroupDetailActivity", "block class size" + groupUsers.getClassUsers().size());

        // Only an index inside the member list is copied into the blocked list. The removal from
        // the member adapter below runs either way.
        if (selectedPosition < groupUsers.getClassUsers().size()) {
            ClassGroupUsers.ClassUsersBean blockedUser = new ClassGroupUsers.ClassUsersBean(
                    groupUsers.getClassUsers().get(selectedPosition).getUserId(),
                    groupUsers.getClassUsers().get(selectedPosition).getName(),
                    groupUsers.getClassUsers().get(selectedPosition).getImg(),
                    groupUsers.getClassUsers().get(selectedPosition).isIsAdmin()
            );

            if (blockedUserAdapter != null) {
                blockedUserAdapter.addUser(blockedUser);
            } else {
                // No blocked list shown yet: add the user and build the list
                groupUsers.getBlockedUsers().add(blockedUser);
                // setupBlockedList sees the list is now non-empty, so it shows the header and
                // creates blockedUserAdapter. The next block then takes the addUser branch.
                setupBlockedList(groupUsers.getBlockedUsers());
            }
        }

        // Shows the blocked header once the list has an entry. Nothing in this method hides it.
        if (!(groupUsers.getBlockedUsers() == null || groupUsers.getBlockedUsers().isEmpty())) {
            binding.llBlocked.setVisibility(View.VISIBLE);
        }

        // Remove the user from the class list
        classMemberAdapter.removeUser(selectedPosition);
    }


    /**
     * Rebuilds the item's title as a SpannableString with one CustomTypeFace span from index 0 to
     * its length, using the asset font in black. onCreateContextMenu calls it after setting every
     * title, so the span covers the final text, including the bold name.
     */
    private void applyMenuFont(MenuItem item) {
        // Get your custom font from assets folder
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Stolzl-Book.ttf");
        SpannableString styledTitle = new SpannableString(item.getTitle());
        // Apply the typeface to the menu item title
        styledTitle.setSpan(new CustomTypeFace("", font, Color.BLACK), 0, styledTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(styledTitle);
    }

    /**
     * Sends the new name to the server. A status of 400 leaves the screen unchanged, and any other
     * status counts as success: the flag, the stored name, the bean and the toolbar title are
     * updated. The title uses the same format as setupViews, so "Physics" shows as "Physics
     * Group". Because the bean is updated, a later invite screen also receives the new name.
     */
    private void renameGroup(final String name) {
        viewModel.updateClassName2(classDetails.getClassId(), name, this).observe(this, new androidx.lifecycle.Observer<StatusMessage>() {
            @Override
            public void onChanged(final StatusMessage newStatusMessage) {
                if (newStatusMessage.getStatus() == 400) {
                    showErrorDialog(newStatusMessage.getMessage());
                } else {
                    hasRenamedGroup = true;
                    groupName = name;
                    classDetails.setName(name);
                    binding.toolbar.titleText.setText(String.format("%s Group", name));
                }
                // Detaches from the view model's rename result after the first callback, so this
                // observer handles exactly one reply.
                viewModel.updateNameResult.removeObserver(this);
            }
        });
    }

    /**
     * On success, returns RESULT_OK with no data and closes the screen. It is reached from the
     * delete dialog, and from the leave dialog when the user is the last member.
     */
    private void deleteGroup() {
        viewModel.deleteClass(classDetails.getClassId(), this).observe(this, new androidx.lifecycle.Observer<StatusMessage>() {
            @Override
            public void onChanged(StatusMessage newStatusMessage) {
                if (newStatusMessage.getStatus() == 400) {
                    showErrorDialog(newStatusMessage.getMessage());
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                viewModel.deleteResult.removeObserver(this);
            }
        });
    }

    /**
     * The type string goes straight to the view model: confirmLeaveGroup passes "1" when the
     * current user is an admin and "2" otherwise. Success ends the screen with RESULT_OK, like a
     * delete.
     */
    private void leaveGroup(String type) {
        viewModel.leaveClass(classDetails.getClassId(), this, type).observe(this, new androidx.lifecycle.Observer<StatusMessage>() {
            @Override
            public void onChanged(StatusMessage newStatusMessage) {
                if (newStatusMessage.getStatus() == 400) {
                    showErrorDialog(newStatusMessage.getMessage());
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                viewModel.leaveResult.removeObserver(this);
            }
        });
    }

    /**
     * Stores the reply as groupUsers and sets the buttons and the count from the member total.
     * With 1 member, Delete is shown, Exit is hidden and the text reads "1 participant". With 3
     * members, Delete is hidden, Exit is shown and the text reads "3 participants". The member
     * list is always rebuilt. The blocked list is built only for an admin with at least one
     * blocked user, and otherwise llBlocked is not touched here.
     */
    private void loadMembers() {
        viewModel.fetchGroupUsers(classDetails.getClassId(), this).observe(this, new androidx.lifecycle.Observer<ClassGroupUsers>() {
            @Override
            public void onChanged(ClassGroupUsers newClassGroupUsers) {
                groupUsers = newClassGroupUsers;
                if (newClassGroupUsers.getClassUsers().size() == 1) {
                    binding.deleteGroup.setVisibility(View.VISIBLE);
                } else {
                    binding.deleteGroup.setVisibility(View.GONE);
                }
                if (newClassGroupUsers.getClassUsers().size() == 1) {
                    binding.exitGroup.setVisibility(View.GONE);
                    binding.tvParticipants.setText(newClassGroupUsers.getClassUsers().size() + " " + getString(R.string.participant));
                }else{
                    binding.exitGroup.setVisibility(View.VISIBLE);
                    binding.tvParticipants.setText(newClassGroupUsers.getClassUsers().size() + " " + getString(R.string.participants));
                }
                setupClassList(newClassGroupUsers.getClassUsers());
                if (classDetails.isAdmin() && newClassGroupUsers.getBlockedUsers() != null && !newClassGroupUsers.getBlockedUsers().isEmpty()) {
                    setupBlockedList(newClassGroupUsers.getBlockedUsers());
                }
                // The observer detaches after the first reply, so later emissions from the view
                // model do not rebuild the lists.
                viewModel.groupUsers.removeObserver(this);
            }
        });
    }

    /**
     * Passes the link from the launching intent together with the group's id and current name. The
     * name reflects any successful rename, because renameGroup updates the bean.
     */
    private void openInviteLink() {
        analytics.logEvent("gp_setting_invite", null);
        Intent intent = new Intent(this, InviteLinkActivity.class);
        intent.putExtra("classInviteLink", inviteLink);
        intent.putExtra("classId", classDetails.getClassId());
        intent.putExtra("className", classDetails.getName());
        startActivity(intent);
    }

    private void confirmDeleteGroup(Dialog dialog, View view) {
        dialog.dismiss();
        deleteGroup();
    }

    /**
     * A last remaining member who leaves deletes the group instead. When groupUsers has not
     * arrived yet, the null checks send the user down the leave path.
     */
    private void confirmLeaveGroup(Dialog dialog, View view) {
        dialog.dismiss();
        if (groupUsers != null && groupUsers.getClassUsers() != null && groupUsers.getClassUsers().size() == 1) {
            deleteGroup();
        } else if (classDetails.isAdmin()) {
            leaveGroup("1");
        } else {
            leaveGroup("2");
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Logs gp_setting_user_menu with Option_Text set to the action label, for example "make_admin"
     * or "block".
     */
    private void logMenuAction(String action) {
        Bundle params = new Bundle();
        params.putString("Option_Text", action);
        analytics.logEvent("gp_setting_user_menu", params);
    }

    /**
     * The user id is taken from the member at selectedPosition when the request is sent. On
     * success, the handler sets that row's isAdmin flag and notifies the adapter from that row
     * onward. The row then redraws, and the next context menu for it offers the dismiss item
     * instead of make-admin.
     */
    private void makeAdmin() {
        viewModel.addAdmin(classDetails.getClassId(), this, groupUsers.getClassUsers().get(selectedPosition).getUserId()).observe(this, new androidx.lifecycle.Observer<StatusMessage>() {
            @Override
            public void onChanged(StatusMessage newStatusMessage) {
                if (newStatusMessage.getStatus() == 400) {
                    showErrorDialog(newStatusMessage.getMessage());
                } else {
                    groupUsers.getClassUsers().get(selectedPosition).setIsAdmin(true);
                    classMemberAdapter.notifyItemChanged(selectedPosition);
                    classMemberAdapter.notifyItemRangeChanged(selectedPosition, groupUsers.getClassUsers().size());
                }
                viewModel.addAdminResult.removeObserver(this);
            }
        });
    }

    /**
     * Uses the same removeUser call that removes members ("2" or "1,2") and blocks them ("3"),
     * with type "1". Success only clears the admin flag, and the member stays in the list.
     */
    private void removeAdmin() {
        viewModel.removeUser(classDetails.getClassId(), this, "1", groupUsers.getClassUsers().get(selectedPosition).getUserId()).observe(this, new androidx.lifecycle.Observer<StatusMessage>() {
            @Override
            public void onChanged(StatusMessage newStatusMessage) {
                if (newStatusMessage.getStatus() == 400) {
                    showErrorDialog(newStatusMessage.getMessage());
                } else {
                    groupUsers.getClassUsers().get(selectedPosition).setIsAdmin(false);
                    classMemberAdapter.notifyItemChanged(selectedPosition);
                    classMemberAdapter.notifyItemRangeChanged(selectedPosition, groupUsers.getClassUsers().size());
                }
                viewModel.removeUserResult.removeObserver(this);
            }
        });
    }

    /**
     * Expanding swaps the arrow to up, shows the RecyclerView and builds a fresh adapter from the
     * current blocked list each time. Collapsing only hides the list and swaps the arrow back.
     * setupBlockedList hides the whole header instead when the blocked list is null or empty.
     */
    private void toggleBlockedList() {
        if (!blockedListExpanded) {
            blockedListExpanded = true;
            binding.tvBlocked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_up, 0);
            binding.rvBlocked.setVisibility(View.VISIBLE);
            setupBlockedList(groupUsers.getBlockedUsers());
        } else {
            blockedListExpanded = false;
            binding.tvBlocked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_24dp, 0);
            binding.rvBlocked.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is cancelable, and its window background is made transparent so only the inflated
     * layout's own drawing shows. The delete button routes through confirmDeleteGroup, which
     * dismisses the dialog before sending the request.
     */
    private void showDeleteDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);

        DialogDeleteGroupBinding binding = DialogDeleteGroupBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        binding.cancelText.setOnClickListener(view -> dialog.dismiss());
        binding.deleteText.setOnClickListener(view -> confirmDeleteGroup(dialog, view));

        dialog.show();
    }

    /**
     * The analytics event fires when the dialog opens, not when the user confirms.
     */
    private void showLeaveDialog() {
        analytics.logEvent("gp_setting_Leave", null);
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);

        DialogExitGroupBinding binding = DialogExitGroupBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        binding.cancelButton.setOnClickListener(view -> dialog.dismiss());
        binding.exitButton.setOnClickListener(view -> confirmLeaveGroup(dialog, view));

        dialog.show();
    }

    // "3" blocks the user, any other type removes them from the group
    private void removeOrBlockUser(final String blockType) {
        // Keeps the bean the request names, so the reply can find it again with indexOf.
        final ClassGroupUsers.ClassUsersBean target = groupUsers.getClassUsers().get(selectedPosition);
        viewModel.removeUser(classDetails.getClassId(), this, blockType, target.getUserId()).observe(this, new androidx.lifecycle.Observer<StatusMessage>() {
            @Override
            public void onChanged(StatusMessage newStatusMessage) {
                if (newStatusMessage.getStatus() == 400) {
                    showErrorDialog(newStatusMessage.getMessage());
                } else {
                    // the member the request named, wherever a later long-press has moved selectedPosition
                    selectedPosition = groupUsers.getClassUsers().indexOf(target);
                    // Only the exact string "3" moves the user to the blocked list. "2" and "1,2"
                    // just drop the member from the list.
                    if (!blockType.equals("3")) {
                        removeMemberFromList();
                    } else {
                        blockSelectedUser();
                    }
                }
                viewModel.removeUserResult.removeObserver(this);
            }
        });
    }

    /**
     * Removes the entry from groupUsers' member list and notifies the adapter of the removed row.
     * When exactly one member remains, the Delete button appears.
     */
    private void removeMemberFromList() {
        groupUsers.getClassUsers().remove(selectedPosition);
        classMemberAdapter.notifyItemRemoved(selectedPosition);
        if (groupUsers.getClassUsers().size() == 1) {
            binding.deleteGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes the invite, exit, delete and blocked rows, and the toolbar's options icon, to
     * onClick. The options icon shows an edit pencil and opens the rename dialog. The title uses
     * the name from the launching intent.
     */
    private void setupViews() {
        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.backButton.setOnClickListener(view -> onBackClicked(view));
        binding.toolbar.titleText.setText(String.format("%s Group", classDetails.getName()));
        binding.llInviteLink.setOnClickListener(this);
        binding.exitGroup.setOnClickListener(this);
        binding.deleteGroup.setOnClickListener(this);
        binding.llBlocked.setOnClickListener(this);
        binding.toolbar.ivOptions.setVisibility(View.VISIBLE);
        binding.toolbar.ivOptions.setImageResource(R.drawable.ic_edit_white_24dp);
        binding.toolbar.ivOptions.setOnClickListener(this);
    }

    /**
     * The dialog cannot be cancelled, so only its accept button closes it. It shows a fixed header
     * and the server's message as the body.
     */
    private void showErrorDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        final Class400ErrorDialogBinding error400DialogBinding = Class400ErrorDialogBinding.inflate(getLayoutInflater());
        dialog.setContentView(error400DialogBinding.getRoot());
        error400DialogBinding.tvHeader.setText(R.string.snap);
        error400DialogBinding.tvTitle.setText(message);
        error400DialogBinding.tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * The user id is read from the blocked entry at blockedPosition when the request is sent. On
     * success, a copy of that entry is added to the member adapter, the row is removed from the
     * blocked adapter, and the header's visibility then follows whether the blocked list still has
     * entries.
     */
    private void unblockUser() {
        viewModel.unblockUser(classDetails.getClassId(), groupUsers.getBlockedUsers().get(blockedPosition).getUserId(), this).observe(this, new androidx.lifecycle.Observer<StatusMessage>() {
            @Override
            public void onChanged(final StatusMessage newStatusMessage) {
                if (newStatusMessage.getStatus() == 400) {
                    showErrorDialog(newStatusMessage.getMessage());
                } else {
                    Log.e("GroupDetailActivity", "unblockStatus"+newStatusMessage.getStatus());
                    Log.e("GroupDetailActivity", "unblockPosition" + blockedPosition);
                    Log.e("GroupDetailActivity", "unblock block size" + groupUsers.getBlockedUsers().size());
                    Log.e("GroupDetailActivity", "unblock class size" + groupUsers.getClassUsers().size());

                    // The copy is made only while blockedPosition is still inside a non-empty
                    // blocked list.
                    if (groupUsers.getBlockedUsers() != null && !groupUsers.getBlockedUsers().isEmpty() && blockedPosition < groupUsers.getBlockedUsers().size()) {
                        ClassGroupUsers.ClassUsersBean unblockedUser = new ClassGroupUsers.ClassUsersBean(
                                groupUsers.getBlockedUsers().get(blockedPosition).getUserId(),
                                groupUsers.getBlockedUsers().get(blockedPosition).getName(),
                                groupUsers.getBlockedUsers().get(blockedPosition).getImg(),
                                groupUsers.getBlockedUsers().get(blockedPosition).isIsAdmin()
                        );
                        classMemberAdapter.addUser(unblockedUser);
                    }

                    // Always remove the user from the blocked list
                    blockedUserAdapter.removeUser(blockedPosition);
                    // With the last blocked user gone, the header is hidden; otherwise it stays
                    // visible.
                    if (groupUsers.getBlockedUsers() != null && !groupUsers.getBlockedUsers().isEmpty()) {
                        binding.llBlocked.setVisibility(View.VISIBLE);
                    }else {
                        binding.llBlocked.setVisibility(View.GONE);
                    }
                }
                viewModel.unblockResult.removeObserver(this);
            }
        });
    }


    /**
     * Visibility is decided from groupUsers' blocked list, not the argument. Every caller passes
     * that same list. Each call creates a new adapter with this activity as its long-click
     * listener, replaces blockedUserAdapter, and registers the RecyclerView for context menus, so
     * long-presses open the blocked-user menu.
     */
    public void setupBlockedList(ArrayList<ClassGroupUsers.ClassUsersBean> blockedUsers) {
        if (groupUsers.getBlockedUsers() == null || groupUsers.getBlockedUsers().size() == 0) {
            binding.llBlocked.setVisibility(View.GONE);
        } else {
            binding.llBlocked.setVisibility(View.VISIBLE);
            blockedUserAdapter = new ClassUsersAdapter(this, blockedUsers, this);
            binding.rvBlocked.setLayoutManager(new LinearLayoutManager(this));
            binding.rvBlocked.setAdapter(blockedUserAdapter);
            registerForContextMenu(binding.rvBlocked);
        }
    }

    /**
     * Called by the member adapter. It only stores the row for the context menu and the actions
     * chosen from it.
     */
    @Override
    public void onItemLongClick2(int position) {
        selectedPosition = position;
    }

    /**
     * Builds a new member adapter on every call, with this activity as its listener. It registers
     * the RecyclerView so that long-presses open the member menu in onCreateContextMenu.
     */
    public void setupClassList(ArrayList<ClassGroupUsers.ClassUsersBean> classUsers) {
        classMemberAdapter = new ClassUsersAdapter2(this, classUsers, this);
        binding.rvContacts.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContacts.setAdapter(classMemberAdapter);
        classMemberAdapter.notifyDataSetChanged();
        registerForContextMenu(binding.rvContacts);
    }

    /**
     * Opens the rename dialog. The input is trimmed, so "  Math " is sent as "Math". Empty input
     * shows a toast and keeps the dialog open. Otherwise the request is sent and the dialog closes
     * at once, without waiting for the reply, so a 400 error appears as a separate dialog.
     */
    public void showInviteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        final DialogEditClassGroupNameBinding binding = DialogEditClassGroupNameBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local variable shadows the field. The field is set only in renameGroup,
                // after the server accepts the name.
                String groupName = binding.etClassGroupName.getText().toString().trim();
                if (!groupName.isEmpty()) {
                    renameGroup(groupName);
                    dialog.dismiss();
                } else {
                    Toast.makeText(GroupDetailActivity.this, R.string.enter_class_name_error_text, Toast.LENGTH_SHORT).show();
                }
            }
        });
        binding.tvDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called by the blocked-user adapter. It stores the row for the blocked-user menu and for
     * unblockUser.
     */
    @Override
    public void onItemLongClick(int position) {
        this.blockedPosition = position;
    }

    /**
     * After a successful rename, returns RESULT_OK with the new name under "ClassGroupName".
     * Otherwise it takes the default back behaviour. A failed rename leaves hasRenamedGroup false,
     * so no name is returned.
     */
    @Override
    public void onBackPressed() {
        if (hasRenamedGroup) {
            Intent intent = new Intent();
            intent.putExtra("ClassGroupName", groupName);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Handles the ids wired in setupViews. Any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivOptions:
                showInviteDialog();
                break;
            case R.id.ll_blocked:
                toggleBlockedList();
                break;
            case R.id.exitGroup:
                showLeaveDialog();
                break;
            case R.id.ll_inviteLink:
                openInviteLink();
                break;
            case R.id.deleteGroup:
                showDeleteDialog();
                break;
        }
    }

    /**
     * View profile uses selectedRecyclerView to choose the list and index. Every other action acts
     * on the member at selectedPosition, except unblock, which acts on the blocked entry at
     * blockedPosition. Remove sends "1,2" for an admin member and "2" otherwise. Analytics is
     * logged right after the request is sent, before any reply. Unknown items return false and are
     * not treated as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        switch (item.getItemId()) {
            case R.id.viewProfile:
                // selectedRecyclerView was set when this menu was created in onCreateContextMenu.
                if (selectedRecyclerView.getId() == R.id.rvBlocked) {
                    CourseNavigator.openUserProfile(this, String.valueOf(groupUsers.getBlockedUsers().get(blockedPosition).getUserId()));
                } else {
                    CourseNavigator.openUserProfile(this, String.valueOf(groupUsers.getClassUsers().get(selectedPosition).getUserId()));
                    // This log reads the member list only when the member list was used.
                    Log.e("GroupDetailActivity", String.valueOf(groupUsers.getClassUsers().get(selectedPosition).getUserId()));
                }
                logMenuAction("view");
                break;
            case R.id.makeAdmin:
                makeAdmin();
                logMenuAction("make_admin");
                break;
            case R.id.remove:
                if (groupUsers.getClassUsers().get(selectedPosition).isIsAdmin()) {
                    removeOrBlockUser("1,2");
                } else {
                    removeOrBlockUser("2");
                }
                logMenuAction("remove");
                break;
            case R.id.removeAdmin:
                removeAdmin();
                logMenuAction("remove_admin");
                break;
            case R.id.blockUser:
                removeOrBlockUser("3");
                logMenuAction("block");
                break;
            case R.id.unblockUser:
                unblockUser();
                logMenuAction("unblock");
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * The view event is logged before the intent check. setupViews needs classDetails for the
     * title, and the view model must exist before loadMembers calls it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        binding = ActivityGroupDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("gp_setting_view", null);

        if (getIntent() == null) {
            return;
        }
        classDetails = getIntent().getParcelableExtra("classDetailBean");
        inviteLink = getIntent().getStringExtra("classInviteLink");
        setupViews();
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(GroupDetailViewModel.class);
        loadMembers();
    }

    /**
     * Each title embeds the target user's name in bold through HTML. Members see only View profile
     * on the member menu. Admins also get make-admin, remove and block, and for a member who is
     * already an admin, the dismiss item replaces make-admin. The blocked-user menu always offers
     * view and unblock. selectedRecyclerView is recorded here so that onContextItemSelected knows
     * which list opened the menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        if (view.getId() == R.id.rvContacts) {
            selectedRecyclerView = binding.rvContacts;
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_class_member_options, menu);
            MenuItem viewProfileItem = menu.findItem(R.id.viewProfile);
            MenuItem makeAdminItem = menu.findItem(R.id.makeAdmin);
            MenuItem removeItem = menu.findItem(R.id.remove);
            MenuItem removeAdminItem = menu.findItem(R.id.removeAdmin);
            MenuItem blockUserItem = menu.findItem(R.id.blockUser);
            viewProfileItem.setTitle(AppUtils.fromHtmlCompat(getString(R.string.view_text) + " <font><b>" + groupUsers.getClassUsers().get(selectedPosition).getName() + "</b></font>"));
            makeAdminItem.setTitle(AppUtils.fromHtmlCompat(getString(R.string.make_text) + " <font><b>" + groupUsers.getClassUsers().get(selectedPosition).getName() + "</b></font> " + getString(R.string.admin)));
            removeItem.setTitle(AppUtils.fromHtmlCompat(getString(R.string.remove_text) + " <font><b>" + groupUsers.getClassUsers().get(selectedPosition).getName() + "</b></font>"));
            removeAdminItem.setTitle(AppUtils.fromHtmlCompat(getString(R.string.dismiss_text) + " <font><b>" + groupUsers.getClassUsers().get(selectedPosition).getName() + "</b></font> " + getString(R.string.as_an_admin)));
            blockUserItem.setTitle(AppUtils.fromHtmlCompat(getString(R.string.block) + " <font><b>" + groupUsers.getClassUsers().get(selectedPosition).getName() + "</b></font>"));
            if (classDetails.isAdmin()) {
                makeAdminItem.setVisible(true);
                removeItem.setVisible(true);
                blockUserItem.setVisible(true);
                if (groupUsers.getClassUsers().get(selectedPosition).isIsAdmin()) {
                    removeAdminItem.setVisible(true);
                    makeAdminItem.setVisible(false);
                }
            } else {
                makeAdminItem.setVisible(false);
                removeItem.setVisible(false);
                removeAdminItem.setVisible(false);
                blockUserItem.setVisible(false);
            }
        } else if (view.getId() == R.id.rvBlocked) {
            selectedRecyclerView = binding.rvBlocked;
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_class_blocked_user_options, menu);
            MenuItem viewProfileItem = menu.findItem(R.id.viewProfile);
            MenuItem unblockItem = menu.findItem(R.id.unblockUser);
            viewProfileItem.setTitle(AppUtils.fromHtmlCompat(getString(R.string.view) + " <font><b>" + groupUsers.getBlockedUsers().get(blockedPosition).getName() + "</b></font>"));
            unblockItem.setTitle(AppUtils.fromHtmlCompat(getString(R.string.unblock) + " <font><b>" + groupUsers.getBlockedUsers().get(blockedPosition).getName() + "</b></font>"));
        }
        // Apply custom font to each menu item
        for (int i = 0; i < menu.size(); i++) {
            // Runs last, after all titles are set, so the font wraps the final text of each item.
            applyMenuFont(menu.getItem(i));
        }
    }
}

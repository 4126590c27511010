/*
 * Drives the forum screens. A topic is created through StartDiscussionActivity, found in
 * ForumActivity's list and opened in ForumDetailActivity, where comments are posted and counted.
 * openNewTopic chains these steps: it logs in a freshly registered parent, creates the topic,
 * waits for the list adapter and clicks the matching row. That click stores the topic name in
 * SharedPreferncesClass, which ForumDetailActivity later reads. Titles carry System.nanoTime() so
 * that each run creates a title the backend hasn't seen, because a repeated title is refused.
 */
package com.fenritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.util.SharedPreferncesClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForumTest extends AppTest {

	/**
	 * Reads the current text of a TextView as a plain string; the await conditions below poll it
	 * until the backend's answer has been drawn.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts a discussion through StartDiscussionActivity and returns the activity. */
	private static StartDiscussionActivity startDiscussion(String title, String topic) {
		// "New" is the same "comefrom" value that ForumActivity's new-discussion link sends, as
		// forumListsTopicsAndOpensOneOrANewDiscussion checks.
		StartDiscussionActivity activity = start(StartDiscussionActivity.class, new Intent().putExtra("comefrom", "New"));
		type(activity, R.id.edittextTitle, title);
		type(activity, R.id.edittextTopic, topic);
		click(activity, R.id.btnStartDiscussion);
		return activity;
	}

	/** A logged-in parent's new topic, opened from the forum list as a user does. */
	private static ForumActivity openNewTopic(String title, String text) throws Exception {
		loginAs(registerParent("01-01-2026"));
		startDiscussion(title, text);
		awaitToast("Your topic is created successfully");

		ForumActivity forum = start(ForumActivity.class);
		ListView topics = (ListView) forum.findViewById(R.id.listviewForum);
		// The list gets its adapter only after the topics arrive, so the search below has to wait
		// for it.
		await(() -> topics.getAdapter() != null);
		// The position stays -1 when no row matches, which fails the assertion; if titles repeat,
		// the last matching row wins.
		int position = -1;
		for (int i = 0; i < topics.getAdapter().getCount(); i++) {
			// Each row is built straight from the adapter with no recycled view, so rows that are
			// off screen are checked as well.
			View row = topics.getAdapter().getView(i, null, topics);
			if (title.equals(((TextView) row.findViewById(R.id.textviewTopicItem)).getText().toString())) position = i;
		}
		assertTrue(position >= 0);
		// The click passes a null view and uses the adapter position as the row id too.
		topics.performItemClick(null, position, position);
		assertEquals(ForumDetailActivity.class.getName(), next(forum).getComponent().getClassName());
		// Returns the list screen, not the detail screen; callers start ForumDetailActivity
		// themselves, and it relies on the stored topic name.
		return forum;
	}

	@Test
	public void startDiscussionCreatesATopicOnceAndReturnsToTheForum() throws Exception {
		loginAs(registerParent("01-01-2026"));
		String title = "Sleep " + System.nanoTime();
		StartDiscussionActivity activity = startDiscussion(title, "How long do babies nap?");
		awaitToast("Your topic is created successfully");
		assertEquals(ForumActivity.class.getName(), next(activity).getComponent().getClassName());
		// When the screen is opened with "New", the back link is expected to be visible after a
		// successful create.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearBack).getVisibility());

		// Reusing the same title triggers the backend's duplicate check, so no screen is started.
		activity = startDiscussion(title, "Again");
		awaitToast("This topic is already exist");
		assertNull(next(activity));

		// Empty fields are stopped locally and the toast appears at once, so there is no await
		// here.
		startDiscussion("", "");
		assertEquals("Please fill all the required fields", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forumListsTopicsAndOpensOneOrANewDiscussion() throws Exception {
		String title = "Feeding " + System.nanoTime();
		ForumActivity forum = openNewTopic(title, "Solids at six months?");
		// Opening a row records its title in the preferences for the detail screen.
		assertEquals(title, new SharedPreferncesClass(forum).getTopicName());

		forum = start(ForumActivity.class);
		click(forum, R.id.textviewNew);
		Intent intent = next(forum);
		assertEquals(StartDiscussionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("New", intent.getStringExtra("comefrom"));
	}

	@Test
	public void topicShowsItsCommentsAndAReplyIsAddedAndCounted() throws Exception {
		String title = "Teething " + System.nanoTime();
		openNewTopic(title, "Any tips?");

		ForumDetailActivity detail = start(ForumDetailActivity.class);
		// "No comments" is the count label for zero comments; waiting for it also shows that the
		// topic's details have loaded.
		await(() -> text(detail, R.id.textviewViewAllComments).equals("No comments"));
		assertEquals(title, text(detail, R.id.textviewCommentName));
		assertEquals("Any tips?", text(detail, R.id.textviewDescription));
		// The header shortens the title to its first 13 characters plus "...", e.g. "Teething
		// 1234567890" becomes "Teething 1234...".
		assertEquals(title.substring(0, 13) + "...", text(detail, R.id.textviewTitle));

		click(detail, R.id.btnComment);
		assertEquals("Please enter your comment", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.edittextComment, "A cold spoon helps");
		click(detail, R.id.btnComment);
		// After one comment the label reads "view 1 comment" and the input is cleared; after two
		// it reads "view all comments".
		await(() -> text(detail, R.id.textviewViewAllComments).equals("view 1 comment"));
		assertEquals("", text(detail, R.id.edittextComment));

		// Tapping the count swaps the topic view (linearFirst) for the comment list
		// (linearSecond).
		click(detail, R.id.frameLayoutViewComment);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.linearSecond).getVisibility());
		ListView comments = (ListView) detail.findViewById(R.id.listviewComment);
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("A cold spoon helps", ((TextView) row.findViewById(R.id.textviewDescriptionItem)).getText().toString());
		// The commenter's name is the name of the parent who is logged in.
		assertEquals("Asha Rao", ((TextView) row.findViewById(R.id.textviewNameItem)).getText().toString());

		type(detail, R.id.edittextComment, "Frozen fruit too");
		click(detail, R.id.btnComment);
		await(() -> text(detail, R.id.textviewViewAllComments).equals("view all comments"));
		assertEquals(2, comments.getAdapter().getCount());

		// Back from the comment list returns to the topic view instead of closing the screen.
		detail.onBackPressed();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.linearFirst).getVisibility());
		assertFalse(detail.isFinishing());
	}
}

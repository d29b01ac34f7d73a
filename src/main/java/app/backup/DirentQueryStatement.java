/*
 * Maps a fixed query number to one SQL string for bulk deletes and updates on the dirents, cache,
 * backup, repo, starred and work-scheduling tables. The number is fixed at construction, and c()
 * switches on it on every call, so one class serves many distinct statements. Placeholder counts
 * differ from case to case, so whoever binds arguments must match the query that was chosen.
 */
package app.backup;

import androidx.room.v_2;

public final class DirentQueryStatement extends v_2 {
    /**
     * Selects the SQL returned by c(). Values 0 to 28 pick a listed statement, and any other value
     * falls through to the state update.
     */
    public final int queryId;

    public DirentQueryStatement(androidx.room.o_2 roomDatabase, int value) {
        super(roomDatabase);
        this.queryId = value;
    }

    @Override
    public final String c() {
        // For example, queryId 1 returns a delete with two placeholders, parent_dir first and then
        // repo_id. A queryId of 99 or -1 reaches default.
        switch (queryId) {
            case 0:
                return "DELETE FROM dirents where related_account = ?";
            case 1:
                return "DELETE FROM dirents where parent_dir = ? and repo_id = ?";
            case 2:
                return "UPDATE dirents SET repo_name = ? WHERE repo_id = ?";
            case 3:
                return "UPDATE dirents SET id = ? WHERE repo_id = ? AND full_path = ?";
            case 4:
                // Cases 4, 8, 10, 11 and 19 have no WHERE clause and empty their whole table.
                return "DELETE FROM enc_key_cache";
            case 5:
                return "DELETE FROM enc_key_cache where related_account = ?";
            case 6:
                return "UPDATE file_cache_status SET repo_name = ? WHERE repo_id = ?";
            case 7:
                return "DELETE FROM file_backup_status where uid = ?";
            case 8:
                return "DELETE FROM file_backup_status";
            case 9:
                return "UPDATE file_backup_status SET repo_name = ? WHERE repo_id = ?";
            case 10:
                return "DELETE FROM 'groups'";
            case 11:
                return "DELETE FROM permissions";
            case 12:
                return "UPDATE repos SET repo_name = ? WHERE repo_id = ?";
            case 13:
                return "DELETE FROM repos where related_account = ?";
            case 14:
                return "DELETE FROM starred_dirents where related_account = ?";
            case 15:
                return "UPDATE starred_dirents SET repo_name = ? WHERE repo_id = ?";
            case 16:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 17:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 18:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 19:
                return "DELETE FROM WorkProgress";
            case 20:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 21:
                return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
            case 22:
                // Sets the column to 9223372036854775807, the largest signed 64-bit value. It does
                // so only when both the id and the generation match, so a call carrying a
                // different generation leaves the row untouched.
                return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            case 23:
                return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            case 24:
                return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
            case 25:
                // Removes a workspec in state 2, 3 or 5 only if no dependency row names it as
                // prerequisite for a work_spec_id outside those states. Specs that dependents in
                // other states still rely on survive.
                return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
            case 26:
                return "UPDATE workspec SET generation=generation+1 WHERE id=?";
            case 27:
                return "UPDATE workspec SET stop_reason=? WHERE id=?";
            case 28:
                return "DELETE FROM workspec WHERE id=?";
            default:
                // Default also catches any queryId above 28 or below 0, so an out-of-range number
                // yields this state update rather than an error.
                return "UPDATE workspec SET state=? WHERE id=?";
        }
    }
}

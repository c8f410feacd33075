/*
 * Plain data holders for requests, responses and updates, almost all of them nested TLObject
 * subclasses that TLJson finds by simple name and fills by reflection. Only public, non-static,
 * non-final, non-transient fields take part, so a field declared here is exactly what goes on the
 * wire. Many subclasses add no fields and are told apart from their base only by the JSON type
 * name. Each type here with a parameter constructor also declares an empty one, because decoding
 * instantiates through it.
 */
package org.telegram.tgnet;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * The request and response types of the messenger connection: public fields only, sent as JSON
 * by {@link ConnectionsManager} under their simple class names.
 */
public class TLRPC {

    /**
     * code is a primitive, so a decoded error whose JSON lacks it keeps 0, while a missing text
     * stays null.
     */
    public static class TL_error extends TLObject {
        public int code;
        public String text;
    }

    /**
     * Has no fields, so its data object is empty and only the type name, TL_boolTrue or
     * TL_boolFalse, carries the value; callers must test the subclass, not read a field.
     */
    public static class Bool extends TLObject {
    }

    public static class TL_boolTrue extends Bool {
    }

    public static class TL_boolFalse extends Bool {
    }

    // ---- files and photos ----

    public static class FileLocation extends TLObject {
        /**
         * All four parts are primitives, so encode always writes them, zero included.
         */
        public int dc_id;
        public long volume_id;
        public int local_id;
        public long secret;

        /**
         * The key of this location as dc_volume_local_secret, e.g. "2_123_45_678".
         */
        public String getSpanString() {
            // Plain concatenation keeps signs: dc 2, volume 123, local 45 and secret -9 give
            // "2_123_45_-9".
            return dc_id + "_" + volume_id + "_" + local_id + "_" + secret;
        }
    }

    public static class TL_fileLocation extends FileLocation {
    }

    /**
     * No fields and no subclass in this class, so an encoded one is just its type name with an
     * empty data object.
     */
    public static class InputFile extends TLObject {
    }

    public static class PhotoSize extends TLObject {
        public FileLocation location;
        /**
         * Travels as base64 text; a null array is left out of the JSON and decodes back to null.
         */
        public byte[] bytes;
    }

    public static class Photo extends TLObject {
        public long id;
        /**
         * The empty-list initializer matters on decode: JSON without a sizes key keeps this empty
         * list, while an explicit null replaces it with null.
         */
        public ArrayList<PhotoSize> sizes = new ArrayList<>();
    }

    public static class TL_photos_photo extends TLObject {
        public Photo photo;
    }

    public static class TL_photos_uploadProfilePhoto extends TLObject {
        public InputFile file;
    }

    public static class Document extends TLObject {
        public long id;
        public PhotoSize thumb;
        /** A sent file's name (a chat document); none for a sticker. */
        public String file_name;
    }

    public static class TL_stickerPack extends TLObject {
        public String emoticon;
        /**
         * The item type comes from the generic parameter, so each JSON number is cast to Long: a
         * value parsed as the Integer 42 becomes 42L.
         */
        public ArrayList<Long> documents = new ArrayList<>();
    }

    public static class TL_messages_stickerSet extends TLObject {
        /**
         * Both lists decode element by element, and each element keeps the concrete class named in
         * its own JSON.
         */
        public ArrayList<TL_stickerPack> packs = new ArrayList<>();
        public ArrayList<Document> documents = new ArrayList<>();
    }

    // ---- users ----

    public static class UserProfilePhoto extends TLObject {
        public long photo_id;
        /**
         * Either location may be null, and is then simply absent from the JSON.
         */
        public FileLocation photo_small;
        public FileLocation photo_big;
    }

    public static class TL_userProfilePhoto extends UserProfilePhoto {
    }

    public static class TL_userProfilePhotoEmpty extends UserProfilePhoto {
    }

    public static class User extends TLObject {
        public int id;
        public String first_name;
        public String last_name;
        public String username;
        public String phone;
        public UserProfilePhoto photo;
        /**
         * The flags are primitives: encode always writes them, and a decoded User whose JSON omits
         * one keeps false.
         */
        public boolean bot;
        public boolean bot_nochats;
        public boolean contact;
        public boolean mutual_contact;
        /**
         * toSearch is public and non-final, so it is sent and read like the other flags.
         */
        public boolean toSearch;

        /**
         * The caller has already read the constructor int; this reads the JSON string that follows
         * it. A stream written by a TL_user's serializeToStream holds "TL_user".hashCode() as its
         * constructor, and the decoded TL_user passes both the User instance check and the hash
         * check, so it is returned.
         */
        public static User TLdeserialize(SerializedData stream, int constructor, boolean exception) {
            return deserialize(User.class, stream, constructor, exception);
        }
    }

    public static class TL_user extends User {
    }

    /**
     * Declares no fields; TL_inputUser adds user_id. Fields typed as this base get the subclass
     * back only through the JSON type name.
     */
    public static class InputUser extends TLObject {
    }

    public static class PeerNotifySettings extends TLObject {
        public int mute_until;
    }

    public static class TL_peerNotifySettings extends PeerNotifySettings {
    }

    public static class TL_userFull extends TLObject {
        public User user;
        public String about;
        public PeerNotifySettings notify_settings;
    }

    // ---- chats ----

    public static class ChatPhoto extends TLObject {
        public FileLocation photo_small;
        public FileLocation photo_big;
    }

    public static class TL_chatPhoto extends ChatPhoto {
    }

    public static class Chat extends TLObject {
        public int id;
        public String title;
        public ChatPhoto photo;
        public boolean creator;
        public boolean admin;
        public boolean megagroup;
        public boolean left;
        public boolean kicked;
        public boolean deactivated;
        public int participants_count;

        /**
         * Same contract as User.TLdeserialize with Chat as the required base: a User's JSON read
         * here fails the instance check, and the call then throws or returns null according to
         * exception.
         */
        public static Chat TLdeserialize(SerializedData stream, int constructor, boolean exception) {
            return deserialize(Chat.class, stream, constructor, exception);
        }
    }

    public static class TL_chat extends Chat {
    }

    /**
     * ChannelParticipant and ChatParticipant declare the same three fields but are unrelated
     * classes, so a list typed for one can't hold the other; TL_chatChannelParticipant links them
     * by nesting one.
     */
    public static class ChannelParticipant extends TLObject {
        public int user_id;
        public int inviter_id;
        public int date;
    }

    public static class ChatParticipant extends TLObject {
        public int user_id;
        public int inviter_id;
        public int date;
    }

    public static class TL_chatChannelParticipant extends ChatParticipant {
        public ChannelParticipant channelParticipant;
    }

    public static class ChatParticipants extends TLObject {
        /**
         * Elements keep their own type names, so creator and admin entries come back as
         * TL_chatParticipantCreator or TL_chatParticipantAdmin after a round trip.
         */
        public ArrayList<ChatParticipant> participants = new ArrayList<>();
    }

    public static class TL_chatInviteExported extends TLObject {
        public String link;
    }

    public static class ChatFull extends TLObject {
        public int id;
        public ChatParticipants participants;
        public int participants_count;
        public TL_chatInviteExported exported_invite;
        public boolean hidden_prehistory;
        public PeerNotifySettings notify_settings;
    }

    public static class EncryptedChat extends TLObject {
        public int id;
    }

    // ---- messages ----

    public static class Peer extends TLObject {
        /**
         * All three ids are primitives and are always written, so the ones not set travel as 0.
         * TL_peerUser and TL_peerChat add nothing and differ only by type name.
         */
        public int user_id;
        public int chat_id;
        public int channel_id;
    }

    public static class TL_peerUser extends Peer {
    }

    public static class TL_peerChat extends Peer {
    }

    public static class MessageEntity extends TLObject {
        public int offset;
        public int length;
        public String url;
        public String language;
    }

    public static class TL_messageEntityTextUrl extends MessageEntity {
    }

    public static class TL_messageEntityPre extends MessageEntity {
    }

    public static class MessageMedia extends TLObject {
        public int user_id;
        public String first_name;
        public String last_name;
        public String phone_number;
        /** A sticker, sent from the sticker search, or a chat document. */
        public Document document;
        /** A photo, sent from the chat gallery. */
        public Photo photo;
    }

    public static class MessageAction extends TLObject {
        public String message;
    }

    public static class TL_messageActionChatAddUser extends MessageAction {
    }

    public static class TL_messageActionChatDeleteUser extends MessageAction {
    }

    public static class TL_messageActionCustomAction extends MessageAction {
    }

    public static class Message extends TLObject {
        public int id;
        public int from_id;
        public Peer to_id;
        /** Set only where to_id can't name the dialog: a secret chat's (enc id << 32). */
        public long dialog_id;
        public int date;
        public String message;
        public MessageMedia media;
        public MessageAction action;
        public ArrayList<MessageEntity> entities = new ArrayList<>();
        /**
         * A public instance field, so it is written to and read from the JSON along with the
         * message data.
         */
        public int send_state;

        /**
         * Same contract as User.TLdeserialize, with Message as the base that a decoded TL_message
         * satisfies.
         */
        public static Message TLdeserialize(SerializedData stream, int constructor, boolean exception) {
            return deserialize(Message.class, stream, constructor, exception);
        }
    }

    public static class TL_message extends Message {
    }

    public static class TL_messages_sendMessage extends TLObject {
        public ArrayList<MessageEntity> entities = new ArrayList<>();
        public int local_id;
    }

    public static class TL_dialog extends TLObject {
        public long id;
        public boolean pinned;
        public int last_message_date;
        public PeerNotifySettings notify_settings;
        public int top_message;
        public int unread_count;

        /**
         * The constructor must equal the hash of the decoded class's simple name, so a TL_dialog
         * written by serializeToStream reads back, while a constructor taken from another type
         * makes this throw or return null.
         */
        public static TL_dialog TLdeserialize(SerializedData stream, int constructor, boolean exception) {
            return deserialize(TL_dialog.class, stream, constructor, exception);
        }
    }

    // ---- updates ----

    public static class Update extends TLObject {
    }

    public static class TL_updateNewMessage extends Update {
        public Message message;
    }

    public static class TL_updateNewChannelMessage extends Update {
        public Message message;
    }

    /** A friendship with the user or its remark changed; the contacts are loaded again. */
    public static class TL_updateContactLink extends Update {
        public int user_id;
    }

    /**
     * Four subclasses share this one set of fields and add nothing; which kind arrived is known
     * only from the JSON type name, and the fields that kind leaves unset stay at their defaults.
     */
    public static class Updates extends TLObject {
        public int id;
        public int from_id;
        public int user_id;
        public int chat_id;
        public String message;
        public ArrayList<MessageEntity> entities = new ArrayList<>();
        public ArrayList<Update> updates = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
    }

    public static class TL_updates extends Updates {
    }

    public static class TL_updateShortMessage extends Updates {
    }

    public static class TL_updateShortChatMessage extends Updates {
    }

    public static class TL_updateShortSentMessage extends Updates {
    }

    // ---- auth and account ----

    public static class TL_auth_sendCode extends TLObject {
        /**
         * flags is an ordinary int: nothing in this class derives it from allow_flashcall or
         * current_number, so each field is sent exactly as set.
         */
        public int flags;
        public boolean allow_flashcall;
        public String phone_number;
        public boolean current_number;
        public int api_id;
        public String api_hash;
    }

    public static class TL_auth_sentCode extends TLObject {
        public boolean phone_registered;
        public String phone_code_hash;
    }

    public static class TL_auth_signIn extends TLObject {
        public String phone_number;
        public String phone_code_hash;
        public String phone_code;
    }

    public static class TL_auth_signUp extends TLObject {
        public String phone_number;
        public String phone_code_hash;
        public String phone_code;
        public String first_name;
        public String last_name;
    }

    public static class TL_auth_authorization extends TLObject {
        public User user;
    }

    public static class TL_auth_logOut extends TLObject {
    }

    public static class TL_account_getPassword extends TLObject {
    }

    public static class TL_account_password extends TLObject {
        /**
         * Sent and read as base64 text, like every byte array here.
         */
        public byte[] current_salt;
        public String hint;
        public boolean has_recovery;
        public String email_unconfirmed_pattern;
    }

    public static class TL_account_updateProfile extends TLObject {
        /**
         * As in TL_auth_sendCode, flags is not computed from which strings are set; a null name or
         * about is just omitted.
         */
        public int flags;
        public String first_name;
        public String last_name;
        public String about;
    }

    public static class TL_account_updateUsername extends TLObject {
        public String username;
    }

    // ---- contacts and help ----

    public static class TL_inputPhoneContact extends TLObject {
        public String phone;
        public String first_name;
        public String last_name;
    }

    public static class TL_contacts_importContacts extends TLObject {
        public ArrayList<TL_inputPhoneContact> contacts = new ArrayList<>();
    }

    public static class TL_contacts_importedContacts extends TLObject {
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_contacts_resolveUsername extends TLObject {
        public String username;
    }

    public static class TL_contacts_resolvedPeer extends TLObject {
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_help_getInviteText extends TLObject {
    }

    public static class TL_help_inviteText extends TLObject {
        public String message;
    }

    public static class TL_help_getSupport extends TLObject {
    }

    public static class TL_help_support extends TLObject {
        public User user;
    }

    // ---- the app's own calls: answered by TL_Json (JSON text) or TL_IntResult (a state) ----

    public static class TL_Json extends TLObject {
        /**
         * The JSON text is carried as one string value inside the data object, not as a nested
         * tree, so the receiver must parse it again.
         */
        public String json;
    }

    public static class TL_IntResult extends TLObject {
        public int state;
    }

    /**
     * Has no fields; the subclasses below send their own fields in the same type and data form as
     * every other TLObject.
     */
    public static class TL_Json_Base extends TLObject {
    }

    /**
     * A numbered API call: code and its JSON parameters.
     */
    public static class TL_NewApiObject extends TL_Json_Base {
        public int api_name;
        public String json;

        /**
         * Decoding instantiates through this empty constructor; without it, the parameter
         * constructor below would be the only one and the JSON could not be read back.
         */
        public TL_NewApiObject() {
        }

        public TL_NewApiObject(int api_name, JSONObject json) {
            this.api_name = api_name;
            // A null parameter object becomes "{}", so a value built here never has a null json:
            // new TL_NewApiObject(7, null) carries "{}".
            this.json = json == null ? "{}" : json.toJSONString();
        }
    }

    /**
     * pwd_type 1 is the login password, 2 the pay password. With phone_code it resets, with
     * old_pwd it changes, with neither it sets a first password.
     */
    public static class TL_SetPassword extends TL_Json_Base {
        public int pwd_type;
        public String phone_code;
        public String old_pwd;
        public String new_pwd;
        public String phone_number;

        /**
         * Kept for decoding, which needs a no-argument constructor; the parameter constructor is
         * only for building requests.
         */
        public TL_SetPassword() {
        }

        public TL_SetPassword(int pwd_type, String phone_code, String old_pwd, String new_pwd, String phone_number) {
            this.pwd_type = pwd_type;
            this.phone_code = phone_code;
            this.old_pwd = old_pwd;
            this.new_pwd = new_pwd;
            this.phone_number = phone_number;
        }
    }

    public static class TL_CheckPassword extends TL_Json_Base {
        public int pwd_type;
        public String pwd;
        public String phone_number;

        /**
         * Empty constructor for decoding, as in TL_SetPassword.
         */
        public TL_CheckPassword() {
        }

        public TL_CheckPassword(int pwd_type, String pwd, String phone_number) {
            this.pwd_type = pwd_type;
            this.pwd = pwd;
            this.phone_number = phone_number;
        }
    }

    public static class TL_SendReSetPasswordWithPhoneCode extends TL_Json_Base {
        public int pwd_type;
        public String phone_number;

        /**
         * Needed for decoding by reflection.
         */
        public TL_SendReSetPasswordWithPhoneCode() {
        }

        public TL_SendReSetPasswordWithPhoneCode(int pwd_type, String phone_number) {
            this.pwd_type = pwd_type;
            this.phone_number = phone_number;
        }
    }

    public static class TL_CheckReSetPasswordWithPhoneCode extends TL_Json_Base {
        public int pwd_type;
        public String phone_code;
        public String phone_number;

        public TL_CheckReSetPasswordWithPhoneCode() {
        }

        public TL_CheckReSetPasswordWithPhoneCode(int pwd_type, String phone_code, String phone_number) {
            this.pwd_type = pwd_type;
            this.phone_code = phone_code;
            this.phone_number = phone_number;
        }
    }

    /**
     * Answered with the current user's flags as JSON: hasloginp, haspayp.
     */
    public static class TL_GetUserInfo2 extends TL_Json_Base {
    }

    public static class TL_GetUser extends TL_Json_Base {
        public int user_id;

        /**
         * Needed for decoding by reflection.
         */
        public TL_GetUser() {
        }

        public TL_GetUser(int user_id) {
            this.user_id = user_id;
        }
    }

    public static class TL_SearchUser extends TL_Json_Base {
        public String input;
        public int offset;

        public TL_SearchUser() {
        }

        /**
         * offset is a primitive and is always sent, 0 included; a null input is left out of the
         * JSON.
         */
        public TL_SearchUser(String input, int offset) {
            this.input = input;
            this.offset = offset;
        }
    }

    public static class TL_ApplyAddFriend extends TL_Json_Base {
        public int peer_uid;
        public String reason;
        public int reason_type;

        public TL_ApplyAddFriend() {
        }

        public TL_ApplyAddFriend(int peer_uid, String reason, int reason_type) {
            this.peer_uid = peer_uid;
            this.reason = reason;
            this.reason_type = reason_type;
        }
    }

    /**
     * audit: 1 ignore, 2 accept, 99 delete.
     */
    public static class TL_AuditApply extends TL_Json_Base {
        public int peer_uid;
        public int audit;
        public String reason;

        /**
         * Needed for decoding by reflection.
         */
        public TL_AuditApply() {
        }

        public TL_AuditApply(int peer_uid, int audit, String reason) {
            this.peer_uid = peer_uid;
            this.audit = audit;
            this.reason = reason;
        }
    }

    /**
     * offset is a page number starting at 1; a page holds up to limit entries.
     */
    public static class TL_GetApplyList extends TL_Json_Base {
        /**
         * Static and final, so fieldsOf skips it and it never appears in the JSON; only the limit
         * copy below is sent.
         */
        public static final int LIMIT = 20;
        public int offset;
        /**
         * Defaults to LIMIT on both sides: a new request sends 20, and a decoded one whose JSON
         * lacks limit keeps 20 rather than 0.
         */
        public int limit = LIMIT;

        public TL_GetApplyList() {
        }

        /**
         * Page 3 with the default limit covers entries 41 to 60.
         */
        public TL_GetApplyList(int offset) {
            this.offset = offset;
        }
    }

    public static class TL_GetRedState extends TL_Json_Base {
        public long eid;
        public long access_hash;

        /**
         * Needed for decoding by reflection.
         */
        public TL_GetRedState() {
        }

        public TL_GetRedState(long eid, long access_hash) {
            this.eid = eid;
            this.access_hash = access_hash;
        }
    }

    public static class TL_GetRedGetedInfo extends TL_Json_Base {
        public long eid;
        public long access_hash;

        /**
         * Needed for decoding by reflection.
         */
        public TL_GetRedGetedInfo() {
        }

        public TL_GetRedGetedInfo(long eid, long access_hash) {
            this.eid = eid;
            this.access_hash = access_hash;
        }
    }

    /**
     * The JSON answer to TL_GetRedGetedInfo (a red packet and who grabbed it).
     */
    public static class RedGetedInfo {
        /**
         * Not a TLObject, so TLJson's type table skips it and TLJson.encode can't take it; it has
         * no type and data wrapper of its own.
         */
        public long eid;
        public int type;
        public int from_uid;
        public int created_at;
        public int expired_at;
        public int total_count;
        public int remain_count;
        public long total_points;
        public long remain_points;
        /**
         * Starts empty, so an answer without grab_list still gives an empty list.
         */
        public ArrayList<RedGetedInfoBean> grab_list = new ArrayList<>();
    }

    /**
     * Also a plain class, not a TLObject, with nothing for TLJson to register.
     */
    public static class RedGetedInfoBean {
        public int user_id;
        public long grab_points;
        public long grab_time;
        public int is_best;
    }

    // ---- added for org.telegram.messenger (MessagesController, ContactsController, storage) ----

    public static class TL_inputUser extends InputUser {
        /**
         * The only field an InputUser carries; fields typed InputUser elsewhere hold this subclass
         * to name a user.
         */
        public int user_id;
    }

    public static class TL_chatParticipant extends ChatParticipant {
    }

    public static class TL_chatParticipantCreator extends ChatParticipant {
    }

    public static class TL_chatParticipantAdmin extends ChatParticipant {
    }

    public static class TL_channelParticipant extends ChannelParticipant {
    }

    public static class TL_channelParticipantCreator extends ChannelParticipant {
    }

    public static class TL_channelParticipantAdmin extends ChannelParticipant {
    }

    public static class TL_users_getFullUser extends TLObject {
        /**
         * Declared as the field-less base, so the value must be a TL_inputUser for a user id to be
         * sent.
         */
        public InputUser id;
    }

    public static class TL_messages_getFullChat extends TLObject {
        public int chat_id;
    }

    public static class TL_messages_chatFull extends TLObject {
        public ChatFull full_chat;
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_messages_addChatUser extends TLObject {
        public int chat_id;
        public InputUser user_id;
        /**
         * A primitive, so an unset limit still goes out as 0.
         */
        public int fwd_limit;
    }

    public static class TL_messages_deleteChatUser extends TLObject {
        public int chat_id;
        public InputUser user_id;
    }

    public static class TL_messages_editChatAdmin extends TLObject {
        public int chat_id;
        public InputUser user_id;
        /**
         * Primitive, so false is sent explicitly rather than omitted.
         */
        public boolean is_admin;
    }

    /** file null removes the photo. */
    public static class TL_messages_editChatPhoto extends TLObject {
        public int chat_id;
        /**
         * A null photo is left out of the JSON entirely, so such a request carries only chat_id.
         */
        public InputFile photo;
    }

    public static class TL_messages_editChatTitle extends TLObject {
        public int chat_id;
        public String title;
    }

    public static class TL_messages_exportChatInvite extends TLObject {
        public int chat_id;
    }

    public static class TL_messages_createChat extends TLObject {
        /**
         * Each element is written with its own type name, so TL_inputUser entries keep their
         * user_id.
         */
        public ArrayList<InputUser> users = new ArrayList<>();
        public String title;
    }

    /** Turns a group into a supergroup; the answer's chats hold the new one. */
    public static class TL_messages_migrateChat extends TLObject {
        public int chat_id;
    }

    public static class TL_channels_inviteToChannel extends TLObject {
        public int channel_id;
        public ArrayList<InputUser> users = new ArrayList<>();
    }

    public static class TL_channels_togglePreHistoryHidden extends TLObject {
        public int channel_id;
        /**
         * Primitive, so false is always sent.
         */
        public boolean enabled;
    }

    /** q filters by name; offset and limit page the members. */
    public static class TL_channels_getParticipants extends TLObject {
        public int channel_id;
        /**
         * A null q is left out of the JSON, while offset and limit are primitives and are always
         * sent, 0 included.
         */
        public String q;
        public int offset;
        public int limit;
    }

    public static class TL_channels_channelParticipants extends TLObject {
        public int count;
        public ArrayList<ChannelParticipant> participants = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_contacts_block extends TLObject {
        public InputUser id;
    }

    public static class TL_contacts_unblock extends TLObject {
        public InputUser id;
    }

    public static class TL_contacts_getBlocked extends TLObject {
        public int offset;
        /**
         * A limit left unset is sent as 0.
         */
        public int limit;
    }

    public static class TL_contactBlocked extends TLObject {
        public int user_id;
        public int date;
    }

    public static class TL_contacts_blocked extends TLObject {
        public ArrayList<TL_contactBlocked> blocked = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_contacts_getContacts extends TLObject {
        /**
         * A primitive int, so an unset hash goes out as 0.
         */
        public int hash;
    }

    public static class TL_contact extends TLObject {
        public int user_id;
        public boolean mutual;
    }

    public static class TL_contacts_contacts extends TLObject {
        public ArrayList<TL_contact> contacts = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_contacts_deleteContacts extends TLObject {
        /**
         * Elements are InputUser values written with their own type names, as in
         * TL_messages_createChat.
         */
        public ArrayList<InputUser> id = new ArrayList<>();
    }

    public static class TL_messages_getDialogs extends TLObject {
        public int offset_date;
        /**
         * offset_date and limit are both always written, even when 0.
         */
        public int limit;
    }

    public static class TL_messages_dialogs extends TLObject {
        public ArrayList<TL_dialog> dialogs = new ArrayList<>();
        public ArrayList<Message> messages = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    /** Messages of peer older than offset_id (all newest when 0), at most limit. */
    public static class TL_messages_getHistory extends TLObject {
        public Peer peer;
        public int offset_id;
        public int limit;
    }

    public static class TL_messages_messages extends TLObject {
        public ArrayList<Message> messages = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
        public ArrayList<User> users = new ArrayList<>();
    }

    public static class TL_messages_deleteMessages extends TLObject {
        /**
         * The item class Integer comes from the generic type, so numbers are cast to Integer on
         * decode.
         */
        public ArrayList<Integer> id = new ArrayList<>();
        public boolean revoke;
    }

    /** just_clear keeps the dialog and drops its messages. */
    public static class TL_messages_deleteHistory extends TLObject {
        public Peer peer;
        /**
         * Primitive, so false is sent and a decoded request without the key keeps false.
         */
        public boolean just_clear;
    }

    public static class TL_messages_readHistory extends TLObject {
        public Peer peer;
        /**
         * An unset max_id travels as 0.
         */
        public int max_id;
    }

    public static class TL_messages_toggleDialogPin extends TLObject {
        public Peer peer;
        public boolean pinned;
    }

    /** id 0 removes the current profile photo; answered with the new UserProfilePhoto. */
    public static class TL_photos_updateProfilePhoto extends TLObject {
        /**
         * A primitive long, so the 0 that removes the photo is still written rather than omitted.
         */
        public long id;
    }

    public static class TL_account_registerDevice extends TLObject {
        public int token_type;
        /**
         * A null token is left out of the JSON, while token_type is always sent.
         */
        public String token;
    }

    public static class TL_account_unregisterDevice extends TLObject {
        public int token_type;
        /**
         * Same fields and null handling as TL_account_registerDevice.
         */
        public String token;
    }
}

-- Master data of app.db, read by AppDbHelper.onCreate after app_initial.sql. The first user
-- row comes from SQLHelper.initUserData. One statement per ';' at a line end; \n in a text is
-- a line break.

-- The rows of TestUtil.insertFakeData, without its user and completedContent rows.
-- module
INSERT INTO module (_id, title, iconPath) VALUES
(1, 'Interview', 'ic_interview'),
(2, 'Presentation', 'ic_presentation'),
(3, 'Comprehension', 'ic_grammar');
-- topic
INSERT INTO topic (_id, moduleId, title, description, seqNum) VALUES
(1, 1, 'Introduction', 'Learn to stabilize your nerves and boost your confidence. Ready?', 1),
(2, 1, 'A Good Impression', 'It takes more than just good qualifications to make you stand out from other applicants.', 2),
(3, 1, 'Questions Ahead', 'Know what questions to expect in an interview and master the best ways to answer them.', 3),
(4, 2, 'Presentation Prep', 'You have a presentation coming up and don''t know where to begin? Here are a few tips so you can start strong!', 1),
(5, 3, 'Back to Basics', 'Having trouble remembering what you just read? You came to the right place.', 1);
-- content
INSERT INTO content (_id, topicId, type, title, itemId, seqNum) VALUES
(1, 1, 1, 'Staying Calm', 1, 1),
(2, 1, 10, 'Breathe', 1, 2),
(3, 2, 1, 'Sounding Confident', 2, 1),
(4, 2, 8, 'Audio Recording', 0, 2),
(5, 3, 1, 'Tell Me About Yourself', 3, 1),
(6, 3, 5, 'Video Recording', 1, 2),
(7, 3, 1, 'Is there anything that you would like to ask me?', 4, 3),
(8, 3, 11, 'Fill in the Blanks', 1, 4),
(9, 3, 2, 'Audio Recording', 0, 5),
(10, 5, 1, 'What is Reading Comprehension?', 5, 1),
(11, 5, 9, 'Reading Passage', 1, 2),
(12, 5, 1, 'Key Words in Sentences', 6, 3),
(13, 5, 7, 'Multiple Choice', 6, 4),
(14, 4, 1, 'First Things First', 7, 1),
(15, 4, 7, 'Multiple Choice', 7, 2),
(16, 4, 1, 'Identify Your Purpose', 8, 3),
(17, 4, 7, 'Multiple Choice', 8, 4);
-- video
INSERT INTO video (_id, title, filename) VALUES
(1, 'Staying Calm', 'Staying-Calm'),
(2, 'Sounding Confident', 'L1-V2_Sounding-Confident'),
(3, 'Tell Me About Yourself', 'L4-V2_Tell-Me-About-Yourself'),
(4, 'Is there anything that you would like to ask me?', 'L4-V6_Is-there-anything'),
(5, 'What is Reading Comprehension?', 'L1-V1_What-is-Reading-Comprehension'),
(6, 'Key Words in Sentences', 'L1-V3_Key-Words-in-Sentences'),
(7, 'First Things First', 'L1-V1_First-Things-First'),
(8, 'Identify Your Purpose', 'L1-V2_Inform-or-Inspire');
-- videoTime
INSERT INTO videoTime (videoId, time, text) VALUES
(1, 9, 'Nerve-wracking speech events?'),
(1, 25, 'Be early!'),
(1, 40, 'Just relax and breathe.'),
(2, 0, 'Five tips to Sounding Confident'),
(2, 13, 'Pace yourself.'),
(2, 26, 'Be direct.'),
(2, 67, 'Use proper language.'),
(2, 82, 'Listen carefully.'),
(2, 91, 'Don''t be afraid to ask.'),
(2, 104, 'Let''s recap!'),
(3, 0, 'The first question of the interview'),
(3, 8, 'Summarize, don''t ramble.'),
(3, 21, 'Highlight your skills.'),
(3, 35, 'Give concrete and relevant examples.'),
(3, 63, 'Show them your best.'),
(4, 0, 'Prepare one question in advance.'),
(4, 16, 'Pay attention for questions.'),
(4, 23, 'Ask them about their experience.'),
(4, 32, 'Ask more about the job.'),
(4, 54, 'What if you got asked some other question?'),
(5, 0, 'Time to improve your reading skills!'),
(5, 14, 'Reading Comprehension defined!'),
(5, 32, 'How fast can you read?'),
(6, 0, 'What''s a Key Word?'),
(6, 22, 'Look for the verb.'),
(6, 31, 'Ask the WH questions.'),
(7, 0, 'Welcome to Presentation!'),
(7, 7, 'What do you need to do first?'),
(7, 22, 'Create the slides.'),
(7, 29, 'Learn the topic.'),
(7, 34, 'Be familiar with the audience.'),
(7, 40, 'Know the purpose.'),
(7, 46, 'Write your outline.'),
(7, 53, 'The right first step'),
(8, 0, 'What''s your talk''s purpose?'),
(8, 9, 'Inform or Inspire'),
(8, 15, 'An informative talk'),
(8, 38, 'An inspirational talk'),
(8, 68, 'Can you do both?');
-- audioInterviewQuestion
INSERT INTO audioInterviewQuestion (contentId, text, audioFilePath, seqNum) VALUES
(4, 'Where do you see yourself in five years?', 'L4_A1_03.ogg', 1),
(4, 'What are your strengths and weaknesses?', 'L4_A1_04.ogg', 2),
(4, 'Why do you want to work here?', 'L4_A1_05.ogg', 3),
(4, 'Is there anything that you would like to ask me?', 'L4_A1_06.ogg', 4),
(9, 'So, can you tell me a little about yourself?', 'L4_A8_01.ogg', 1),
(9, 'What are your goals for your future?', 'L4_A8_02.ogg', 2),
(9, 'What do you know about our company?', 'L4_A8_03.ogg', 3),
(9, 'Tell me about a challenge or conflict you''ve faced at work before. How did you deal with it?', 'L4_A8_04.ogg', 4),
(9, 'Do you have any questions for us?', 'L4_A8_05.ogg', 5);
-- slide
INSERT INTO slide (title, image, description, seqNum, parent, layoutType) VALUES
('Hi there, I''m Tocky!', 'onboard_intro.png', 'I''m here to help you speak better, listen effectively, and express your ideas more clearly. Ready?', 1, 1, 1),
('Quick, bite-sized learning', 'onboard_app.png', 'Learn to communicate like a pro,\neven when you''re always on the go.', 2, 1, 2),
('Be a better presenter!', 'onboard_pres.png', 'Tick Tock Tech Talk helps you learn how to give awesome presentations.', 3, 1, 2),
('Impress your interviewer!', 'onboard_int.png', 'Tick Tock Tech Talk gives you tips in preparing for your interview.', 4, 1, 2);
-- checklist
INSERT INTO checklist (title, description) VALUES
('Be Presentable', 'Description here');
-- checklistItem
INSERT INTO checklistItem (checklistId, text, seqNum, linkType, linkId, linkParams) VALUES
(1, 'Do your research.', 1, 1, 1, ''),
(1, 'Proper dress code', 2, 1, 1, ''),
(1, 'Review tips', 3, 2, 0, 'https://www.google.com/slides/about/');
-- videoTimeLink
INSERT INTO videoTimeLink (videoId, time) VALUES
(1, 27);
-- quiz
INSERT INTO quiz (_id, title, type, instructionText) VALUES
(1, 'Breathe', 1, ''),
(2, 'Audio Recording - Random', 1, ''),
(3, 'Video Recording', 1, ''),
(4, 'Audio Recording', 1, ''),
(5, 'Reading Passage', 1, ''),
(6, 'MC - Key Words In Sentences', 1, 'Choose the best key words for the following sentence.'),
(7, 'MC - First Things First', 1, ''),
(8, 'MC - Identify Your Purpose', 1, '');
-- quizQuestion
INSERT INTO quizQuestion (_id, quizId, text, seqNum, choiceLayout) VALUES
(1, 1, 'How do you feel after the mindfulness activity?', 1, 1),
(2, 1, 'Do you think this activity is too long or too short?', 2, 1),
(3, 1, 'Do you think that doing this activity is worthwhile?', 3, 1),
(4, 1, 'Given a chance, would you like to do this activity again?', 4, 1),
(5, 2, 'How fluent were you during the recording?', 1, 1),
(6, 2, 'How long did you take to think before answering?', 2, 1),
(7, 2, 'Do you think you sounded confident while practicing?', 3, 1),
(8, 2, 'How well were you able to comprehend the question?', 4, 1),
(9, 2, 'How do you think you answered each question?', 5, 1),
(10, 3, 'How much have you said about yourself?', 1, 1),
(11, 3, 'How well were you able to highlight your skills for the job?', 2, 1),
(12, 3, 'Which aspect did you focus on when you described yourself?', 3, 1),
(13, 3, 'What kind of example did you use on how you used your skills before?', 4, 1),
(14, 3, 'How did your tone of voice sound like?', 5, 1),
(15, 4, 'You were able to sum up about yourself well enough.', 1, 1),
(16, 4, 'Your career goals seem to align with the company''s.', 2, 1),
(17, 4, 'Your answer sounds convincing enough to answer why you want to work in the company.', 3, 1),
(18, 4, 'You were able to give a convincing enough answer on how you deal with stress.', 4, 1),
(19, 4, 'You did have a question to ask, in fact.', 5, 1),
(20, 5, 'It is essential to find the true base from which you start.', 1, 1),
(21, 5, 'Only an accurate assessment of where you are positioned in the present is to be expected in this activity.', 2, 1),
(22, 5, 'Low initial scores are unexpected.', 3, 1),
(23, 5, 'It was recommended that you read faster than normal in this activity.', 4, 1),
(24, 5, 'Tick Tock Tech Talk was developed to help you improve your reading skills.', 5, 1),
(25, 6, 'Mr. Ramirez is scheduled for an interview tomorrow at 3PM in the Ortigas branch.', 1, 1),
(26, 6, 'The tryouts for the Christmas play will be on this Friday evening at 7PM in Room 508.', 2, 1),
(27, 6, 'The Haiyan typhoon destroyed homes, bridges, and buildings as it swept across the Philippines.', 3, 1),
(28, 6, 'Early Wednesday morning, the U.S. embassy warned citizens in Zimbabwe to stay indoors to stay safe from the political storm unfolding within the country.', 4, 1),
(29, 6, 'The organizations will join forces in efforts that support veteran explorers, nurture emerging explorers, and protect Earth’s wonders.', 5, 1),
(30, 6, 'Susan Flores and Joan Nicaga ran for secretary for their class, and Joan won.', 6, 1),
(31, 6, 'The basketball championship was a tie between North and South High Schools.', 7, 1),
(32, 6, 'Peer pressure is often a problem for preteens and teens.', 8, 1),
(33, 6, 'Regular attendance in school is important if you want to get good grades.', 9, 1),
(34, 6, 'Concentration is required as you read these sentences if you wish to identify the key words.', 10, 1),
(35, 7, 'You were tasked to make a presentation about the rising fuel cost. What should you do first?', 1, 1),
(36, 7, 'You were given the following information about your talk. Which one is the most important as you start out?', 2, 1),
(37, 7, 'Why is it important to first know the purpose of your presentation first?', 3, 1),
(38, 7, 'You learned that your audience will be farmers from your local community. How can you use this information to improve your presentation?', 4, 1),
(39, 7, 'You can organize your presentation better by:', 5, 1),
(40, 8, 'You were asked to talk about rising gas prices. What can be a good title for an inspirational message about this topic?', 1, 1),
(41, 8, 'Which among the choices below can be a title for an informative presentation?', 2, 1),
(42, 8, 'Which statement about inspirational messages is false?', 3, 1),
(43, 8, 'You are tasked to deliver an inspirational talk to promote the local fitness gym. Which of the following topics would appeal most to your audience?', 4, 1),
(44, 8, 'Which statement about informative messages is true?', 5, 1);
-- quizChoice
INSERT INTO quizChoice (quizQuestionId, text, score, seqNum, imagePath) VALUES
(1, 'I feel neutral.', 25, 1, ''),
(1, 'I still feel anxious.', 25, 2, ''),
(1, 'I feel a bit better.', 25, 3, ''),
(1, 'I feel a lot better.', 25, 4, ''),
(2, 'I think that it’s too long.', 25, 1, ''),
(2, 'I think that it’s too short.', 25, 2, ''),
(2, 'Its length doesn’t matter to me.', 25, 3, ''),
(2, 'I think that its length is just right.', 25, 4, ''),
(3, 'I think it is a waste of time.', 25, 1, ''),
(3, 'I don’t think it is worthwhile.', 25, 2, ''),
(3, 'I think it is a bit worthwhile.', 25, 3, ''),
(3, 'I think it is worth doing.', 25, 4, ''),
(4, 'No, I do not want to do this again.', 25, 1, ''),
(4, 'No, I don’t think I’ll do this again.', 25, 2, ''),
(4, 'Yes, I think I might do this again.', 25, 3, ''),
(4, 'Yes, I will do this again.', 25, 4, ''),
(5, 'I kept stuttering.', 5, 1, ''),
(5, 'I stuttered a bit.', 10, 2, ''),
(5, 'I was a bit fluent.', 15, 3, ''),
(5, 'I was very fluent.', 20, 4, ''),
(6, 'It took me a long time to think.', 5, 1, ''),
(6, 'It took me a short while to think.', 10, 2, ''),
(6, 'I hesitated a bit, but I managed.', 15, 3, ''),
(6, 'I answered them promptly and effectively.', 20, 4, ''),
(7, 'No, I don’t.', 5, 1, ''),
(7, 'No, but I can work on it.', 10, 2, ''),
(7, 'Yes, but I can sound better.', 15, 3, ''),
(7, 'Yes, I do.', 20, 4, ''),
(8, 'I didn''t get it.', 5, 1, ''),
(8, 'I think I missed the point.', 10, 2, ''),
(8, 'I believe I understood it.', 15, 3, ''),
(8, 'I definitely understood it.', 20, 4, ''),
(9, 'My answers didn''t make sense.', 5, 1, ''),
(9, 'My answer missed the point.', 10, 2, ''),
(9, 'My answer somehow got the point.', 15, 3, ''),
(9, 'My answers properly addressed the question.', 20, 4, ''),
(10, 'Only a little bit.', 5, 1, ''),
(10, 'Just enough.', 20, 2, ''),
(10, 'A little too much.', 10, 3, ''),
(10, 'Definitely too much.', 5, 4, ''),
(11, 'Listed them off from the top of my head.', 10, 1, ''),
(11, 'Summed it up best as I can.', 20, 2, ''),
(11, 'Most of it I memorized from my resume.', 10, 3, ''),
(11, 'Word for word from my resume.', 5, 4, ''),
(12, 'I focused on my skills.', 20, 1, ''),
(12, 'I focused on my hobbies and interests.', 5, 2, ''),
(12, 'I focused on my past experiences.', 20, 3, ''),
(12, 'I focused on my schoolwork.', 5, 4, ''),
(13, 'I gave no such example.', 0, 1, ''),
(13, 'I used a somewhat vague example.', 5, 2, ''),
(13, 'I cited a past volunteer work.', 20, 3, ''),
(13, 'I talked about the time when I was a team leader.', 20, 4, ''),
(14, 'Monotonous', 5, 1, ''),
(14, 'A little too fast', 10, 2, ''),
(14, 'Cheeky', 5, 3, ''),
(14, 'Calm and even', 20, 4, ''),
(15, 'True', 20, 1, ''),
(15, 'False', 0, 2, ''),
(16, 'True', 20, 1, ''),
(16, 'False', 0, 2, ''),
(17, 'True', 20, 1, ''),
(17, 'False', 0, 2, ''),
(18, 'True', 20, 1, ''),
(18, 'False', 0, 2, ''),
(19, 'True', 20, 1, ''),
(19, 'False', 0, 2, ''),
(20, 'True', 20, 1, ''),
(20, 'False', 0, 2, ''),
(21, 'True', 20, 1, ''),
(21, 'False', 0, 2, ''),
(22, 'True', 0, 1, ''),
(22, 'False', 20, 2, ''),
(23, 'True', 0, 1, ''),
(23, 'False', 20, 2, ''),
(24, 'True', 20, 1, ''),
(24, 'False', 0, 2, ''),
(25, 'Mr. Ramirez', 10, 1, ''),
(25, 'for', 0, 2, ''),
(25, 'branch', 0, 3, ''),
(25, 'None of the above', 0, 4, ''),
(26, 'tryouts, Friday evening', 0, 1, ''),
(26, '7PM, Christmas play', 0, 2, ''),
(26, 'Room 508', 0, 3, ''),
(26, 'All of the above', 10, 4, ''),
(27, 'the', 0, 1, ''),
(27, 'flooded', 0, 2, ''),
(27, 'houses', 0, 3, ''),
(27, 'None of the above', 10, 4, ''),
(28, 'Early Wednesday', 0, 1, ''),
(28, 'U.S. embassy', 10, 2, ''),
(28, 'unfolding', 0, 3, ''),
(28, 'within the country', 0, 4, ''),
(29, 'join forces', 0, 1, ''),
(29, 'support veteran explorers', 0, 2, ''),
(29, 'organizations', 0, 3, ''),
(29, 'All of the above', 10, 4, ''),
(30, 'Susan Reyes', 0, 1, ''),
(30, 'President', 0, 2, ''),
(30, 'Joan Nicaga', 10, 3, ''),
(30, 'lost', 0, 4, ''),
(31, 'baseball', 0, 1, ''),
(31, 'won', 0, 2, ''),
(31, 'high', 0, 3, ''),
(31, 'None of the above', 10, 4, ''),
(32, 'problem', 0, 1, ''),
(32, 'preteens', 0, 2, ''),
(32, 'peer pressure', 0, 3, ''),
(32, 'All of the above', 10, 4, ''),
(33, 'in', 0, 1, ''),
(33, 'if', 0, 2, ''),
(33, 'attendance', 10, 3, ''),
(33, 'is', 0, 4, ''),
(34, 'concentration, required', 10, 1, ''),
(34, 'try, identify', 0, 2, ''),
(34, 'read, as', 0, 3, ''),
(34, 'wish, to', 0, 4, ''),
(35, 'Create a slide deck', 0, 1, ''),
(35, 'Know more about your audience', 0, 2, ''),
(35, 'Identify the purpose of your talk', 20, 3, ''),
(35, 'Research about your topic', 0, 4, ''),
(36, 'Your presentation should be 20 minutes long.', 0, 1, ''),
(36, 'Your audience will be farmers from the local community.', 0, 2, ''),
(36, 'Engineers are developing more fuel-efficient machines that minimizes fuel use. ', 0, 3, ''),
(36, 'Your goal is to provide ways to save money despite increasing fuel prices.', 20, 4, ''),
(37, 'It can give you hints on how to deliver your content', 0, 1, ''),
(37, 'It can determine what information is relevant to your audience', 0, 2, ''),
(37, 'Both A and B', 20, 3, ''),
(37, 'None of the above', 0, 4, ''),
(38, 'You can opt to limit your presentation to 20 minutes as the farmers would need to get back to work as soon as possible.', 0, 1, ''),
(38, 'You can add examples on how the rising fuel costs affect the day-to-day expenses of an average farmer.', 20, 2, ''),
(38, 'You can show graphs on how the rising fuel costs affect food prices in the city.', 0, 3, ''),
(39, 'Researching more about your topic.', 0, 1, ''),
(39, 'Creating your slides right away.', 0, 2, ''),
(39, 'Meeting your audience beforehand to get their opinions about the topic.', 0, 3, ''),
(39, 'Writing an outline first.', 20, 4, ''),
(40, 'Historical trends of fuel costs', 0, 1, ''),
(40, 'The coming oil spike', 0, 2, ''),
(40, 'There is life after oil', 20, 3, ''),
(40, 'Strategies to save gas', 0, 4, ''),
(41, 'Against all odds: Defying poverty', 0, 1, ''),
(41, 'Cause and effect: Effective anti-poverty strategies', 20, 2, ''),
(41, 'Rags to riches: A self-made man''s story', 0, 3, ''),
(41, 'Seven success stories: Lessons to Learn from', 0, 4, ''),
(42, 'You cannot provide useful information during an inspirational talk.', 20, 1, ''),
(42, 'You focus on emotions when delivering inspirational talks.', 0, 2, ''),
(42, 'Your goal is to have the audience feel a certain way about a topic.', 0, 3, ''),
(42, 'None of the above.', 0, 4, ''),
(43, 'List the different exercise programs of the gym.', 0, 1, ''),
(43, 'Talk about the promotions the gym offers for signing up.', 0, 2, ''),
(43, 'Describe the health benefits of regular exercise.', 0, 3, ''),
(43, 'Narrate the success story of a gym member.', 20, 4, ''),
(44, 'An informative message focuses on facts.', 0, 1, ''),
(44, 'Informative talks can appeal to emotions.', 0, 2, ''),
(44, 'Both A and B.', 20, 3, ''),
(44, 'None of the above.', 0, 4, '');
-- videoInterviewQuestion
INSERT INTO videoInterviewQuestion (contentId, questionFilePath, loopFilePath, seqNum) VALUES
(6, 'L5_A4_01_Q.mp4', 'L4_A5_L.mp4', 1);
-- presentationActivity
INSERT INTO presentationActivity (_id, contentId, type) VALUES
(1, 1000, 0);
-- presentationActivityVideo
INSERT INTO presentationActivityVideo (presentationActivityId, filename, position) VALUES
(1, '1.mp4', 0),
(1, '2.mp4', 0),
(1, '3.mp4', 0),
(1, '2.mp4', 1),
(1, '3.mp4', 1),
(1, '4.mp4', 1),
(1, '2.mp4', 2),
(1, '3.mp4', 2),
(1, '4.mp4', 2),
(1, '5.mp4', 2),
(1, '1.mp4', 3),
(1, '2.mp4', 3),
(1, '3.mp4', 3),
(1, '4.mp4', 3),
(1, '5.mp4', 3);
-- activityRubric
INSERT INTO activityRubric (activityId, activityType, quizId) VALUES
(2, 10, 1),
(4, 8, 2),
(6, 5, 3),
(9, 2, 4),
(11, 9, 5);
-- permissionItem
INSERT INTO permissionItem (_id, key, name, description, drawable) VALUES
(1, 'android.permission.WRITE_EXTERNAL_STORAGE', 'Write External Storage', 'We''ll need to save your activity records. This way you can practice without any worries! Keep at it!', 'ic_perm_ext'),
(2, 'android.permission.RECORD_AUDIO', 'Microphone', 'We need to access your microphone for the audio recording activities. This way you can listen to yourself afterwards!', 'ic_perm_mic'),
(3, 'android.permission.CAMERA', 'Camera', 'We need to access your camera for the video recording activities. Watch yourself progress from awkward to awesome!', 'ic_perm_camera'),
(4, 'android.permission.READ_EXTERNAL_STORAGE', 'Read External Storage', 'We need to read the lesson videos saved on your phone so you can watch them.', 'ic_perm_ext');
-- instructionItem
INSERT INTO instructionItem (_id, activityType, instructionText, imagePath) VALUES
(1, 0, 'You''ll be recording yourself for this activity! Wait for the Now Recording symbol before you start speaking, okay? Click Next once you''re done!', 'instr_interview.png'),
(2, 2, 'How strong is your selfie game? You will be recording yourself on camera! Find a good angle before you start recording on your phone, then press Next when you''re done. Have fun!', 'instr_skype.png'),
(3, 1, 'So, how did you sound like? Read the questions carefully and choose your best choice from the options given. Be fair, alright?', 'instr_evaluation.png'),
(4, 3, 'Now, don''t be shy, watch your video recording first before answering this set of questions. Keep in mind to read them carefully before choosing, okay?', 'instr_evaluation.png'),
(5, 4, 'Let''s take our self-recording game one step further. Position your phone somewhere to record you or have a friend do it for you. Let''s see how good you perform in front of a camera. Break a leg!', 'instruction_presentation_audio.png'),
(6, 5, 'Done with the lesson? Read the questions carefully before choosing the best answer. Don''t worry, it''ll be a cinch!', 'instr_mult_choice.png'),
(7, 6, 'You will be recording yourself, but this time the question will be chosen at random. Start when Now Recording symbol is on and click Next when you''re done. Ready when you are!', 'instr_interview.png'),
(8, 7, 'So, how did you sound like? Read the questions carefully and choose your best choice from the options given. Be fair, alright?', 'instr_evaluation.png'),
(9, 8, 'Take your time reading the following passage. When you''re ready, answer the set of questions that comes after. Be sure to read carefully so you can answer right!', 'instr_combo_1.png'),
(10, 9, 'How well do you listen? Listen to this recording, then answer the following questions. Be sure to pay attention!', 'instr_combo_2.png'),
(11, 10, 'How often do you learn something from watching videos? Watch this video and see if you can answer the following questions right. You can do it!', 'instr_combo_3.png'),
(12, 11, 'How much did you get from the lesson? Let''s put you to the test by letting you fill in the blanks in this activity. Good luck!', 'instr_mult_choice.png');
-- skill
INSERT INTO skill (text) VALUES
('Answering\nQuestions\nClearly'),
('Speaking\nConfidently'),
('Expressing\nIdeas\nClearly'),
('Listening\nActively'),
('Writing\nEffectively');
-- moduleSkill
INSERT INTO moduleSkill (moduleId, skillId, weight) VALUES
(1, 1, 6),
(1, 2, 3),
(1, 4, 1),
(2, 1, 3),
(2, 2, 6),
(2, 3, 1),
(3, 1, 1),
(3, 4, 3),
(3, 5, 6);
-- readingPassage
INSERT INTO readingPassage (title, subtitle, text, source) VALUES
('The Starting Point', 'Checking your Normal Reading Speed and Comprehension', 'In any learning or self-improvement situation, it is essential to find the true base from which you start. There is no right or wrong, good or bad in this, only an accurate assessment of where you are positioned in the present. Whatever that position is, it will form a solid foundation from which you will be able to springboard successfully to your ultimate goal.\n\nDon’t worry about getting low scores in either speed or comprehension in this activity. Remember that Tick Tock Tech Talk developed this module to help people improve their reading skills. Low initial scores are not only common, it is expected.\n\nSo no dashing along for higher than usual speeds, no plodding for super comprehension scores, and no worrying about your results. Now click Done.', 'Source: Buzan, T. (2006). The Speed Reading Book (Mind Set Series). BBC Active.');
-- listeningActivity
INSERT INTO listeningActivity (filePath) VALUES
('L0_A1.ogg');
-- clozeActivity
INSERT INTO clozeActivity (_id, title, questionnaire) VALUES
(1, 'L4-A6 Cloze Activity', 'What can be asked about the company:\nHow does this company define and measure _?\n\nWhat can be asked about the interviewer:\nHas your role _ since you''ve been here?\n\nWhat can be asked about the job:\nWhat are the biggest _ for someone in this position?\n\nWhat can be asked about the the hiring process:\nWhen can I expect to _?\n\nWhat can be asked about the training:\nHow will I be _?');
-- clozeItem
INSERT INTO clozeItem (_id, clozeActivityId, seqNum) VALUES
(1, 1, 1),
(2, 1, 2),
(3, 1, 3),
(4, 1, 4),
(5, 1, 5);
-- clozeChoice
INSERT INTO clozeChoice (clozeItemId, text, correct, seqNum) VALUES
(1, 'changed', 0, 1),
(1, 'success', 1, 2),
(1, 'challenges', 0, 3),
(1, 'trained', 0, 4),
(1, 'hear back', 0, 5),
(2, 'changed', 1, 1),
(2, 'success', 0, 2),
(2, 'challenges', 0, 3),
(2, 'trained', 0, 4),
(2, 'hear back', 0, 5),
(3, 'changed', 0, 1),
(3, 'success', 0, 2),
(3, 'challenges', 1, 3),
(3, 'trained', 0, 4),
(3, 'hear back', 0, 5),
(4, 'changed', 0, 1),
(4, 'success', 0, 2),
(4, 'challenges', 0, 3),
(4, 'trained', 0, 4),
(4, 'hear back', 1, 5),
(5, 'changed', 0, 1),
(5, 'success', 0, 2),
(5, 'challenges', 0, 3),
(5, 'trained', 1, 4),
(5, 'hear back', 0, 5);
-- notificationContent
INSERT INTO notificationContent (type, title, message) VALUES
(0, 'What skills do you want improve?', 'Tap to select and start improving now!'),
(1, 'Want to be a better speaker?', 'Do this specific thing that I don''t know.'),
(2, 'Ready to become better at %s?', 'Check out these %s lessons to get started!'),
(3, 'You''re almost there!', 'Continue %s and finish it in 2 minutes.'),
(4, 'Just %s to go to complete this lesson!', 'Continue lesson: %s'),
(5, 'You just completed lesson: %s!', 'Check out lesson: %s, and level up your skills.'),
(6, 'You just completed the %s module!', 'Why not give this %s module a try?');
-- badge
INSERT INTO badge (_id, name, description, imagePath, scope, requirement, args, coinRewardScope) VALUES
(1, 'Newbie', 'Complete an Introduction Lesson', '1.png', 0, 1, '1,4', 5),
(2, 'Star Applicant', 'Finish all Interview Videos', '2.png', 2, 2, '1', 5),
(3, 'First-rate Speaker', 'Finish all Presentation Videos', '3.png', 2, 2, '2', 5),
(4, 'Savant', 'Finish all Comprehension Videos', '4.png', 2, 2, '3', 5),
(5, 'All Star', 'Finish all Modules', '5.png', 0, 3, NULL, 6),
(6, 'Never Say Die', 'Repeat an Activity 3x', '6.png', 3, 6, '3', 4),
(7, 'Strike', 'Complete 10 Activities', '7.png', 3, 5, '10', 5),
(8, 'Perfect Vision', 'Complete 20 Activities', '8.png', 3, 5, '20', 6),
(9, 'Early Bird', 'Complete a Lesson from 5am to 8am', '9.png', 2, 4, '5,8', 4),
(10, 'Night Owl', 'Complete a Lesson from 11pm to 1am', '10.png', 2, 4, '23,1', 4),
(11, 'Ka-ching!', 'Collect 500 Coins', '11.png', 4, 8, '500', 5),
(12, 'Payday', 'Purchase an Item', '12.png', 5, 8, '1', 4),
(13, 'Collector', 'Purchase 10 Items', '13.png', 5, 8, '10', 5),
(14, 'Zoo Keeper', 'Collect all Plushie Items', '14.png', 5, 10, '3', 6),
(15, 'Foodie', 'Collect all Food Items', '15.png', 5, 10, '1', 6),
(16, 'Wanderer', 'Collect all Place Items', '16.png', 5, 10, '2', 6),
(17, 'Pasalubong!', 'Purchase all Items', '17.png', 5, 9, NULL, 6),
(18, '7th Heaven', '7-Day Streak', '18.png', 0, 7, '7', 5),
(19, '#Dedication', '14-Day Streak', '19.png', 0, 7, '14', 6),
(20, 'Blackjack', '21-Day Streak', '20.png', 0, 7, '21', 6);
-- coinReward
INSERT INTO coinReward (scope, coins) VALUES
(1, 30),
(2, 10),
(3, 10),
(4, 10),
(5, 20),
(6, 30);
-- purchasableItemCategory
INSERT INTO purchasableItemCategory (_id, name, seqNum) VALUES
(1, 'Food Trip', 1),
(2, 'Souvenirs', 2),
(3, 'Plushies', 3);
-- purchasableItem
INSERT INTO purchasableItem (itemCategoryId, name, coinsRequired, imagePath, unknownImagePath, location, description, seqNum) VALUES
(1, 'Suman sa Ibos', 10, 'suman.png', 'suman_s.png', 'Anywhere but Manila', 'With sugar or with latik? Why not both! ', 1),
(1, 'Puto at Kutsinta', 10, 'puto_kutsinta.png', 'puto_kutsinta_s.png', 'Tindahan ni Aling Nena', 'Did you know that eating these two during the New Year attracts good luck? Best eaten alone, with menudo, or during merienda.', 2),
(1, 'Bud-bod / Budbud', 40, 'budbud.png', 'budbud_s.png', 'Dumaguete', 'Head over to Dumaguete''s Central Market to find these goodies! Highly recommended with coffee. ', 3),
(3, 'Tarsier', 100, 'tarsier.png', 'tarsier_s.png', 'Bohol', 'Oh Tarsier, how big your eyes are! Now don''t get too excited, this little guy from Bohol gets easily stressed out.', 1);

-- Rows beyond TestUtil's, so that a lesson list opens every content type 1 to 13: comics,
-- a checklist (checklist 1), presentation practice (content 1000, which presentationActivity 1
-- points at), mindfulness and a video activity, with the rubric quizzes of the last two.
INSERT INTO content (_id, topicId, type, title, itemId, seqNum) VALUES
(18, 2, 3, 'First Impressions', 0, 3),
(19, 2, 4, 'Be Presentable', 1, 4),
(20, 1, 12, 'Mindful Breathing', 1, 3),
(21, 5, 13, 'Watch and Answer', 1, 5),
(1000, 4, 6, 'Presentation Practice', 1, 5);
INSERT INTO comicPanel (contentId, imageFilePath, seqNum) VALUES
(18, 'impression_1.png', 1),
(18, 'impression_2.png', 2),
(18, 'impression_3.png', 3);
INSERT INTO mindfulnessActivity (_id, filePath) VALUES
(1, 'breathing.ogg');
-- Played from the expansion file, like the lesson videos: <mount>/<topicId>/<filename>.mp4
INSERT INTO videoActivity (_id, filePath) VALUES
(1, '5/L1-V3_Key-Words-in-Sentences.mp4');
INSERT INTO activityRubric (activityId, activityType, quizId) VALUES
(20, 12, 1),
(21, 13, 6);
INSERT INTO instructionItem (_id, activityType, instructionText, imagePath) VALUES
(13, 12, 'Time to relax! Find a quiet spot, play the recording and breathe along with it. When it ends, tell us how you feel.', 'instr_mindfulness.png');
